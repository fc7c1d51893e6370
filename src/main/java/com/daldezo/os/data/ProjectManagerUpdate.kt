/*
 * Serializes a single required manager id through a generated Moshi adapter.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProjectManagerUpdate(
    val managerId: String,
)
