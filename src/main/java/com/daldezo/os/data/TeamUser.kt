/*
 * Moshi-mapped team member record. Only id and name must be present in the JSON; every other field
 * falls back to its default.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeamUser(
    val id: String,
    val name: String,
    val role: String? = null,
    val companyId: String? = null,
    val phone: String? = null,
    val isActive: Boolean = true,
    val lastLoginAt: String? = null
)
