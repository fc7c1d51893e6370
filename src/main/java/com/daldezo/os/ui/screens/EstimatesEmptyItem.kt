package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * syncing picks the loading message over the empty message.
 */
internal class EstimatesEmptyItem(private val syncing: Boolean) : Function3<LazyItemScope, Composer?, Int, Unit> {
    private val content: @Composable () -> Unit = {
        EmptyRow(if (syncing) "불러오는 중…" else "견적서가 없습니다 (또는 접근 권한 없음)")
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer?, p3: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit; the scope is not used.
        (content as (Composer?, Int) -> Unit)(p2, p3)
    }
}
