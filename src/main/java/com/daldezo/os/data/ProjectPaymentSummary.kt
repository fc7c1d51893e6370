/*
 * Holds one project's payment totals and item counts, read through a generated Moshi adapter.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Only projectId has no default; the other fields fall back to zero or null when absent.
 */
@JsonClass(generateAdapter = true)
data class ProjectPaymentSummary(
    val projectId: String,
    val projectName: String? = null,
    val totalWithVat: Long = 0L,
    val totalActualAmount: Long = 0L,
    val remainingAmount: Long = 0L,
    val pendingCount: Int = 0,
    val scheduleCount: Int = 0,
    val completedCount: Int = 0,
)
