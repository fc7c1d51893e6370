/*
 * Builds the quick-action block of the staff screen as a lazy-list item. It draws a section
 * header, then two rows of two equal-width cards, then bottom spacing. Each card's click calls
 * onQuick with a target string, so the caller's onQuick decides what happens next.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// "Quick actions" section: a 2x2 grid of cards, each reporting its target to onQuick.
internal class StaffQuickActionsItem(
    private val onQuick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SlabHeader("빠른 작업")
        // The 10.dp vertical spacing matches the horizontal spacing inside each row, so all four
        // cards have even gaps between them.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both cards use weight(1f), so they split the width left after the 10.dp gap equally;
            // for example, a 330.dp row gives each card 160.dp.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QuickCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Filled.PhotoCamera,
                    title = "시공사진",
                    subtitle = "현장에서 바로 기록",
                ) { onQuick("현장") }
                // This is the only card that passes its own target, "작업일지".
                QuickCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Filled.EditNote,
                    title = "작업일지",
                    subtitle = "오늘 작업 기록",
                ) { onQuick("작업일지") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QuickCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.Filled.Inventory2,
                    title = "발주·입고",
                    subtitle = "자재 검수",
                ) { onQuick("현장") }
                QuickCard(
                    modifier = Modifier.weight(1f),
                    icon = Icons.AutoMirrored.Filled.ListAlt,
                    title = "할 일(TODO)",
                    subtitle = "내 업무",
                ) { onQuick("현장") }
            }
        }
        // The trailing 24.dp space keeps this block apart from the next list item.
        Spacer(Modifier.height(24.dp))
    }
}
