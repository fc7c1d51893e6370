/*
 * Wraps one comment's text as a JSON body for a Moshi-generated adapter.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodoCommentRequest(
    val content: String
)
