package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.ProcessSchedule

// Renders the schedule at the given list index.
internal class StaffScheduleItemContent(
    private val items: List<ProcessSchedule>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the list passed at construction, or this throws
        // IndexOutOfBoundsException.
        StaffScheduleRow(items[index])
    }
}
