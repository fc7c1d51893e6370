/*
 * Pairs a question with its answer and order; every field is optional.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestAnswer(
    val id: String? = null,
    val question: String? = null,
    val answer: String? = null,
    val questionOrder: Int? = null,
)
