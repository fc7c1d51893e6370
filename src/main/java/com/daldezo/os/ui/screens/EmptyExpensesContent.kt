package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Placeholder item shown while loading or when there are no expenses.
internal class EmptyExpensesContent(
    private val syncing: Boolean,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Syncing takes precedence, so an empty list during a load reads as loading, not as no
        // expenses.
        EmptyRow(if (syncing) "불러오는 중…" else "내역이 없습니다")
    }
}
