package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.daldezo.os.data.ProcessSchedule

/**
 * Must be called from a lazy list item.
 */
context(_: LazyItemScope)
@Composable
internal fun OverviewGanttItem(
    gantt: List<ProcessSchedule>,
    onMoveSchedule: (ProcessSchedule, newStart: String, newEnd: String) -> Unit,
) {
    // Schedule moves are reported through onMoveSchedule with the new start and end.
    DragCalendar(gantt, onMoveSchedule)
}
