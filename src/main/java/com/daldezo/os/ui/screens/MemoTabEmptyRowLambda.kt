package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class MemoTabEmptyRowLambda(private val syncing: Boolean) : Function3<LazyItemScope, Composer?, Int, Unit> {
    private val content: @Composable () -> Unit = {
        // The same row serves as the loading placeholder while syncing and as the empty-state
        // message otherwise.
        EmptyRow(if (syncing) "불러오는 중…" else "활동·메모가 없습니다")
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer?, p3: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit; the scope is not used.
        (content as (Composer?, Int) -> Unit)(p2, p3)
    }
}
