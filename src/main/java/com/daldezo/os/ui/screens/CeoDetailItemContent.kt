/*
 * Renders the project at a lazy-list position as a ProjectRow; the index must lie within items or
 * the lookup throws.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.db.ProjectEntity

internal class CeoDetailItemContent(private val items:List<ProjectEntity>){
    @Composable
    fun
            LazyItemScope.invoke(
        index: Int
    ) {
        ProjectRow(
            items[index])
    }

}
