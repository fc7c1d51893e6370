/*
 * Shows one empty row with loading text while syncing, otherwise the no-unpaid text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.UnpaidEmptyItem(
    syncing: Boolean,
) { EmptyRow(if (syncing) "불러오는 중…" else "미수금이 없습니다") }
