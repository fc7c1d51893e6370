/*
 * Optional status and notes for a consult schedule, converted to and from JSON by Moshi.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsultScheduleUpdate(
    val status: String? = null,
    val notes: String? = null
)
