/*
 * Expected versus actual payment for a project. Amounts are Long and default to 0, so a missing
 * amount reads as zero rather than null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentSchedule(
    val id: String? = null,
    val projectId: String? = null,
    val paymentType: String? = null,
    val expectedAmount: Long = 0,
    val expectedDate: String? = null,
    val actualAmount: Long = 0,
    val actualDate: String? = null,
    val status: String? = null,
    val taxInvoiceIssued: Boolean = false,
)
