/*
 * Shows a loading message while syncing, otherwise a no-pending-approvals message, inside an empty
 * list row.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.CeoHomeEmptyRow(syncing: Boolean) {
    EmptyRow(if (syncing) "불러오는 중…" else "결재 대기 항목이 없습니다")
}
