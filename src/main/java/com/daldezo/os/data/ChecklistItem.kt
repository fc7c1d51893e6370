/*
 * Moshi-mapped checklist entry: only id is required, and a missing isCompleted reads as false.
 */
package com.daldezo.os.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChecklistItem(
    val id: String,
    val projectId: String? = null,
    val content: String? = null,
    @Json(name = "isCompleted") val isCompleted: Boolean = false,
)
