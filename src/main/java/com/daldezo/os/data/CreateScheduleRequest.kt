/*
 * Builds a schedule-creation JSON body; leadId and scheduledAt are required, and the type defaults
 * to face_to_face.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateScheduleRequest(
    val leadId: Int,
    val scheduledAt: String,
    val scheduleType: String = "face_to_face",
    val location: String? = null,
    val notes: String? = null
)
