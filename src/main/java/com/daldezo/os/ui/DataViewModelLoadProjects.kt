/*
 * Keeps DataViewModel's project list in step with the repository's project flow.
 */
package com.daldezo.os.ui

internal suspend fun DataViewModel.loadProjects() {
    repo.projectFlow().collect(ProjectsCollector(this))
}
