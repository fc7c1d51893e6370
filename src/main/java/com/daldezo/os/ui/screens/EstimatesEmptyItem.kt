/*
 * Shows a single EmptyRow message: a loading notice while syncing, otherwise a
 * no-estimates-or-no-access note.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class EstimatesEmptyItem(private val syncing: Boolean) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        EmptyRow(if (syncing) "불러오는 중…" else "견적서가 없습니다 (또는 접근 권한 없음)")
    }
}
