/*
 * Carries one project's details, decoded from JSON by a Moshi adapter generated at compile time.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null.
 */
@JsonClass(generateAdapter = true)
data class ProjectDetail(
    val id: String? = null,
    val name: String? = null,
    val status: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val managerName: String? = null,
    val apartmentName: String? = null,
    val budget: Long? = null,
    val contractAmount: Long? = null,
    val progress: Int? = null,
    val totalProcessCount: Int? = null,
    val completedProcessCount: Int? = null,
    val remainingDays: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
)
