package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item shown when there is no schedule for today, or while it is still loading.
internal class StaffEmptyRowItem(
    private val syncing: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Shows the loading text while syncing; the empty message appears only once syncing is
        // false.
        EmptyRow(if (syncing) "불러오는 중…" else "오늘 일정이 없습니다")
    }
}
