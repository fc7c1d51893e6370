package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.WorkLog

// Lists managers (id to name) and whether each has written a work log
@Composable
internal fun LazyItemScope.ManagerListItem(
    mgrs: List<Pair<String, String>>,
    teamWorkLogs: Map<String, WorkLog>,
) {
    ListCard {
        mgrs.forEachIndexed { i, p ->
            val done = p.first in teamWorkLogs.keys
            // A manager counts as done only if their id is a key in teamWorkLogs; the name is only
            // displayed.
            PersonRow(p.second, if (done) "작성 완료" else "미작성", done, i > 0)
        }
    }
}
