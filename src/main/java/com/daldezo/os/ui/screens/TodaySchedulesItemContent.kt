package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.Lead

// Lazy list item content: shows a TodayScheduleCard for the schedule at the given index.

class TodaySchedulesItemContent(
    private val items: List<DashSchedule>,
    private val onOpenLead: (Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items' bounds or this throws.
        val schedule = items[index]
        // This item never calls onOpenLead; the card supplies the lead id it passes.
        TodayScheduleCard(
            s = schedule,
            onOpen = onOpenLead
        )
    }
}
