package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Only title is required; priority falls back to 2 when omitted.
 */
@JsonClass(generateAdapter = true)
data class CreateTodoRequest(
    val title: String,
    val priority: Int = 2,
    val dueDate: String? = null,
    val description: String? = null
)
