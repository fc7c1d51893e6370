/*
 * Wraps purchase orders and a count, defaulting to empty and zero.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseOrdersResponse(
    val orders: List<PurchaseOrder> = emptyList(),
    val count: Int = 0,
)
