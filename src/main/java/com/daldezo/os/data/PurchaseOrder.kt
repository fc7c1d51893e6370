/*
 * Models one purchase order parsed by Moshi; only id is required.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseOrder(
    val id: String,
    val vendorName: String? = null,
    val status: String? = null,
    val totalAmount: Long? = null,
    val itemCount: Int? = null,
    val createdAt: String? = null,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var typeLabel: String? = null
}
