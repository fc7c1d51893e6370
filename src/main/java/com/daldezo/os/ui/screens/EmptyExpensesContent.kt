package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Placeholder item shown while loading or when there are no expenses.
internal class EmptyExpensesContent(
    private val syncing: Boolean,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    private val content: @Composable () -> Unit = {
        // Syncing takes precedence, so an empty list during a load reads as loading, not as no
        // expenses.
        EmptyRow(if (syncing) "불러오는 중…" else "내역이 없습니다")
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer?, p3: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit; the scope is not used.
        (content as (Composer?, Int) -> Unit)(p2, p3)
    }
}
