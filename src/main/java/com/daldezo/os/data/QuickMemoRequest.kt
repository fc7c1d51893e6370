/*
 * Request body for a memo on a lead; scheduleId is optional.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickMemoRequest(
    val leadId: Int,
    val memo: String,
    val scheduleId: String? = null,
)
