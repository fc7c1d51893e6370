/*
 * Fills a lazy list item with EmptyRow, showing that no process schedule exists.
 */
package com.daldezo.os.ui.screens

import androidx.compose.runtime.Composable

internal val SiteScreenEmptyRow: @Composable (androidx.compose.foundation.lazy.LazyItemScope.() -> Unit) =
    { EmptyRow("공정 일정이 없습니다") }
