/*
 * Photo metadata in which only id is required; URLs, dates and names are null when the response
 * omits them.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Photo(
    val id: String,
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val description: String? = null,
    val dateTaken: String? = null,
    val locationName: String? = null,
    val uploadedByName: String? = null,
)
