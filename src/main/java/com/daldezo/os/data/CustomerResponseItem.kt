/*
 * Models one customer-response record decoded by a Moshi-generated adapter; only id is required
 * and every other field defaults to null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/** 고객 응대 항목. */
@JsonClass(generateAdapter = true)
data class CustomerResponseItem(
    val id: String,
    val title: String? = null,
    val content: String? = null,
    val status: String? = null,
    /** 응대 카테고리. */
    val category: String? = null,
    val createdAt: String? = null,
) {
    /**
     * Declared in the class body, so it is mutable, starts as null and is left out of the
     * data-class equals, hashCode and copy.
     */
    var segLabel: String? = null
}
