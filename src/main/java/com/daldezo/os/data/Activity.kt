/*
 * Moshi-decoded activity record: id is required, while each other field is nullable and defaults
 * to null when absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Activity(
    val id: String,
    val type: String? = null,
    val title: String? = null,
    val description: String? = null,
    val priority: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
)
