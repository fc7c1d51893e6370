/*
 * Renders one empty-state row: a loading message while syncing is true, otherwise a message naming
 * selectedStage through stageKo.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StageEmptyMessage(
    private val syncing: Boolean,
    private val selectedStage: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        EmptyRow(
            text = if (syncing) {
                "불러오는 중…"
            } else {
                "${stageKo(selectedStage)} 단계 고객이 없습니다"
            },
        )
    }
}
