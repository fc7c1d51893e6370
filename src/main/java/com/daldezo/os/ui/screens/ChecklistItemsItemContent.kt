/*
 * Composes one checklist entry per index by handing items[index] and the toggle, camera and
 * measure callbacks unchanged to ChecklistRow. An index outside items throws.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.ChecklistItem

class ChecklistItemsItemContent(
    private val items: List<ChecklistItem>,
    private val onToggle: (String, Boolean) -> Unit,
    private val onOpenCamera: () -> Unit,
    private val onOpenMeasure: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        ChecklistRow(items[index], onToggle, onOpenCamera, onOpenMeasure)
    }
}
