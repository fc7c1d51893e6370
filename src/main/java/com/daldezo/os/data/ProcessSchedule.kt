/*
 * Holds one process schedule record for Moshi JSON conversion, with every field optional so
 * partial records still parse.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Dates, status and priority stay raw strings; absent instanceIds or estimateItemIds remain null
 * rather than empty, while isWeekendWorkAllowed falls back to false.
 */
@JsonClass(generateAdapter = true)
data class ProcessSchedule(
    val id: String? = null,
    val title: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val processName: String? = null,
    val startDate: String? = null,
    val dueDate: String? = null,
    val status: String? = null,
    val priority: String? = null,
    val userId: String? = null,
    val type: String? = null,
    val locationNames: String? = null,
    val instanceIds: List<String>? = null,
    val estimateItemIds: List<String>? = null,
    val isWeekendWorkAllowed: Boolean = false
)
