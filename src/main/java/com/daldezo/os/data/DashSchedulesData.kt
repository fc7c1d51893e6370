/*
 * Groups schedules into overdue, today and upcoming lists; a list missing from the JSON decodes as
 * empty.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashSchedulesData(
    val overdueSchedules: List<DashSchedule> = emptyList(),
    val todaySchedules: List<DashSchedule> = emptyList(),
    val upcomingSchedules: List<DashSchedule> = emptyList(),
)
