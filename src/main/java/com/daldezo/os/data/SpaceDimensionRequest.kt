/*
 * Request body with a required locationId and optional integer width, length and height.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceDimensionRequest(
    val locationId: String,
    val width: Int? = null,
    val length: Int? = null,
    val height: Int? = null,
)
