/*
 * Splits process schedules into scheduled and unscheduled lists; either list missing from JSON
 * becomes empty, never null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProcessScheduleData(
    val scheduled: List<ProcessSchedule> = emptyList(),
    val unscheduled: List<ProcessSchedule> = emptyList()
)
