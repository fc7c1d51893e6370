/*
 * Work log payload: space, date and today's work are required; plan and safety note may be null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkLogRequest(
    val spaceId: String,
    val logDate: String,
    val todayWork: String,
    val tomorrowPlan: String? = null,
    val safetyNote: String? = null,
)
