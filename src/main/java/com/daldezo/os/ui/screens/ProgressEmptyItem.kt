/*
 * Shows one empty row with loading text while syncing, otherwise the empty-state text.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ProgressEmptyItem(
    syncing: Boolean,
) { EmptyRow(if (syncing) "불러오는 중…" else "진행 중 현장이 없습니다") }
