/*
 * Both tokens are nullable, so a reply without them still parses.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
)
