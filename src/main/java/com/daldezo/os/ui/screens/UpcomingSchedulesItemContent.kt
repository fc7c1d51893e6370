package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.Lead

// Lazy list item content: shows a TodayScheduleCard for the schedule at the given index.

class UpcomingSchedulesItemContent(
    private val items: List<DashSchedule>,
    private val onOpenLead: (Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when the index falls outside items.
        val schedule = items[index]
        // onOpenLead passes through unchanged; the card decides which lead id it reports.
        TodayScheduleCard(
            s = schedule,
            onOpen = onOpenLead
        )
    }
}
