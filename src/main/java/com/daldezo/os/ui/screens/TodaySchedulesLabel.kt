/*
 * Renders a lazy-list header label with the number of DashSchedule entries in the captured today
 * list, fixed at construction.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.DashSchedule

internal class TodaySchedulesLabel(
    private val todaySchedules: List<DashSchedule>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SlabLabel("📅 오늘 일정 ${todaySchedules.size}")
    }
}
