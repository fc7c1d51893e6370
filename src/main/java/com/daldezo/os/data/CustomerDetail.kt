/*
 * Bundles one customer's detail with timeline, request answers and schedules; customer may be
 * null, and lists default to empty.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerDetail(
    val customer: LeadDetail? = null,
    val timeline: List<TimelineItem> = emptyList(),
    val requestAnswers: List<RequestAnswer> = emptyList(),
    val schedules: List<DetailSchedule> = emptyList()
)
