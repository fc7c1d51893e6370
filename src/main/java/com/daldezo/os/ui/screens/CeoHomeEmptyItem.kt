/*
 * Shows one EmptyRow with a loading message while syncing is true, otherwise a message that no
 * consultations are scheduled today.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CeoHomeEmptyItem(private val syncing: Boolean){
    @Composable
    fun
            LazyItemScope.Content() {
        EmptyRow(
            if
                (syncing)
                "불러오는 중…" else
                "오늘 예정된 상담이 없습니다")
    }
}
