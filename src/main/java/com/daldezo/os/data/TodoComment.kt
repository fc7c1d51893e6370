/*
 * Moshi-mapped comment on a task. The id and content are required, while the timestamp and author
 * details are optional.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodoComment(
    val id: String,
    val content: String,
    val createdAt: String? = null,
    val authorId: String? = null,
    val authorName: String? = null,
    val authorRole: String? = null
)
