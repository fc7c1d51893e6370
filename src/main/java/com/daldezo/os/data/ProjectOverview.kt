/*
 * Holds project counts and a total budget as a Moshi-generated JSON model.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Any key missing from the JSON leaves its field at zero.
 */
@JsonClass(generateAdapter = true)
data class ProjectOverview(
    val activeProjects: Int = 0,
    val planningProjects: Int = 0,
    val totalBudget: Long = 0L,
    val completingThisMonth: Int = 0,
    val overdueProjects: Int = 0,
    val newThisWeek: Int = 0,
)
