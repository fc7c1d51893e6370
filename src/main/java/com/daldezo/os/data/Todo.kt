/*
 * Moshi-mapped task record that pairs project, assignee and creator ids with their display names.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * Missing keys take the defaults: priority 1, not completed and zero comments. An absent id or
 * title makes the generated adapter fail.
 */
@JsonClass(generateAdapter = true)
data class Todo(
    val id: String,
    val title: String,
    val description: String? = null,
    val priority: Int = 1,
    val status: String? = null,
    val dueDate: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val createdBy: String? = null,
    val createdByName: String? = null,
    val createdAt: String? = null,
    val isCompleted: Boolean = false,
    val commentCount: Int = 0
)
