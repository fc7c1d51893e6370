/*
 * Holds an optional User, so a reply with no user still parses.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionResponse(
    val user: User? = null,
)
