/*
 * Moshi-mapped timeline entry whose fields are all nullable with defaults, so even an empty JSON
 * object parses.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineItem(
    val leadId: Int? = null,
    val kind: String? = null,
    val happenedAt: String? = null,
    val body: String? = null,
    val subtype: String? = null,
    val sourceId: String? = null
)
