/*
 * Estimate summary decoded by Moshi; id is required, and every other field defaults to null when
 * missing.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Estimate(
    val id: String,
    val title: String? = null,
    val status: String? = null,
    val currentVersion: Int? = null,
    val totalWithTax: Long? = null,
    val itemCount: Int? = null,
    val createdAt: String? = null,
)
