/*
 * Moshi-parsed company record; every field is nullable with a null default.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Company(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
    val logoUrl: String? = null
)
