/*
 * Expense record for Moshi; id is required, a missing amount becomes 0, but a missing actualAmount
 * stays null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Expense(
    val id: String,
    val amount: Long = 0L,
    val expenseDate: String? = null,
    val expenseType: String? = null,
    val projectId: String? = null,
    val categoryName: String? = null,
    val vendorName: String? = null,
    val paymentStatus: String? = null,
    val actualAmount: Long? = null,
)
