/*
 * Moshi-generated payload that carries a single required status string.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodoCompleteRequest(
    val status: String
)
