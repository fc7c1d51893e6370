/*
 * Holds one work log entry decoded by Moshi; every field is nullable and defaults to null, so
 * absent JSON keys decode without error.
 */
package com.daldezo.os.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * workerName is filled from the JSON key createdByName.
 */
@JsonClass(generateAdapter = true)
data class WorkLog(
    val id: String? = null,
    val projectId: String? = null,
    val spaceId: String? = null,
    val spaceName: String? = null,
    val logDate: String? = null,
    val todayWork: String? = null,
    val tomorrowPlan: String? = null,
    val createdBy: String? = null,
    @Json(name = "createdByName") val workerName: String? = null,
    val createdAt: String? = null,
    val safetyNote: String? = null,
)
