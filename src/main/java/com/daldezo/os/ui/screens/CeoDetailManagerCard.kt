/*
 * Lists each manager with their project count and comma-joined project names as person rows inside
 * one list card.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.db.ProjectEntity

internal class CeoDetailManagerCard(
    private val byMgr: Map<String, List<ProjectEntity>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        ListCard {
            // Rows follow the map's iteration order, and the fourth argument is false only for the
            // first row.
            byMgr.entries.forEachIndexed { index, (manager, projects) ->
                PersonRow(
                    manager,
                    projects.size.toString() + "\uac1c \ud604\uc7a5",
                    true,
                    index > 0,
                    projects.joinToString(", ") { it.name }
                )
            }
        }
    }
}
