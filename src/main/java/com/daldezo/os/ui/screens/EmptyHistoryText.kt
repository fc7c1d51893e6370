/*
 * Shows a single muted 13 sp status line padded by 16 dp. It picks a loading message while
 * detailLoading is true and an empty-history message otherwise.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.muted

internal class EmptyHistoryText(
    private val detailLoading: Boolean,
) {
    @Composable
    operator fun invoke() {
        // detailLoading is fixed per instance, so the shown text changes only when a caller builds
        // a new instance.
        val status =
            if (detailLoading) {
                "불러오는 중…"
            } else {
                "기록된 상담·통화·일정이 없습니다"
            }
        Text(
            text = status,
            modifier = Modifier.padding(16.dp),
            color = muted,
            fontSize = 13.sp,
        )
    }
}
