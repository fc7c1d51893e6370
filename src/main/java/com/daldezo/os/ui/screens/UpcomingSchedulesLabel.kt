/*
 * Renders a lazy-list header label with the number of DashSchedule entries in the captured
 * upcoming list, fixed at construction.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.DashSchedule

internal class UpcomingSchedulesLabel(
    private val upcomingSchedules: List<DashSchedule>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SlabLabel("📅 다가오는 일정 ${upcomingSchedules.size}")
    }
}
