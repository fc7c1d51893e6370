/*
 * Writes each emitted project list into the model's _projects state, replacing the previous list.
 */
package com.daldezo.os.ui

import com.daldezo.os.data.db.ProjectEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ProjectsCollector(private val model: DataViewModel) : FlowCollector<List<ProjectEntity>> {
    override suspend fun emit(value: List<ProjectEntity>) {
        model._projects.value = value
    }
}
