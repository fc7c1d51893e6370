/*
 * Groups leads and schedules into dashboard buckets with per-stage counts.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Lists default to empty, so an absent JSON key yields an empty list.
 */
@JsonClass(generateAdapter = true)
data class CustomerDashboard(
    val newLeads: List<Lead> = emptyList(),
    val overdueLeads: List<Lead> = emptyList(),
    val overdueSchedules: List<DashSchedule> = emptyList(),
    val todaySchedules: List<DashSchedule> = emptyList(),
    val upcomingSchedules: List<DashSchedule> = emptyList(),
    val stageBreakdown: List<StageCount> = emptyList()
)
