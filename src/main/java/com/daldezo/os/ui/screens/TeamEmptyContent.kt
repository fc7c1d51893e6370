package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Placeholder row shown when the team list has nothing to display.
internal fun TeamEmptyContent(
    syncing: Boolean,
    queryState: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    val query = queryState.value
    EmptyRow(
        when {
            // Syncing is checked first, so a search with no matches does not report "no results"
            // while data is still loading.
            syncing -> "불러오는 중…"
            // A blank query counts as no search.
            query.isNotBlank() -> "\"$query\" 검색 결과가 없습니다"
            else -> "해당 상태의 팀원이 없습니다"
        },
    )
}
