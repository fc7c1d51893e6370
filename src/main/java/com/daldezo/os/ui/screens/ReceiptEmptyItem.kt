/*
 * Shows one empty row with loading text while syncing, otherwise the no-receipts text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ReceiptEmptyItem(
    syncing: Boolean,
) { EmptyRow(if (syncing) "불러오는 중…" else "이번 달 수금 내역이 없습니다") }
