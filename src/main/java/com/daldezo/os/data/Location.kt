/*
 * Moshi-parsed location with a required id and name; description may be absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val id: String,
    val name: String,
    val description: String? = null,
)
