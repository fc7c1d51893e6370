/*
 * Renders the memo list's single placeholder row: a loading message while syncing, otherwise an
 * empty-list message.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MemoTabEmptyRowLambda(private val syncing: Boolean) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        EmptyRow(if (syncing) "불러오는 중…" else "활동·메모가 없습니다")
    }
}
