/*
 * Login reply for Moshi; every field has a default, so an omitted success field reads as false.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    val success: Boolean = false,
    val message: String? = null,
    val user: User? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val defaultRedirectUrl: String? = null,
)
