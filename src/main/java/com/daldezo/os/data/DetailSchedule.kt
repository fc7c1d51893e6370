/*
 * Moshi model for one schedule entry; every field is a nullable string defaulting to null, so
 * missing JSON keys still decode.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailSchedule(
    val id: String? = null,
    val scheduledAt: String? = null,
    val scheduleType: String? = null,
    val location: String? = null,
    val notes: String? = null,
    val status: String? = null,
    val alimtalkSentAt: String? = null,
    val createdAt: String? = null,
)
