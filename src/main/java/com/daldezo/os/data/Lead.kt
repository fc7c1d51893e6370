package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * 리드 1건.
 */
@JsonClass(generateAdapter = true)
data class Lead(
    val leadId: Int,
    val name: String? = null,
    val phone: String? = null,          // null 가능
    val address: String? = null,
    val buildingName: String? = null,
    val area: String? = null,
    val budget: String? = null,
    val consultationStage: String? = null,
    val stageGroup: String? = null,
    val lastContactAt: String? = null,
    val lastLogAt: String? = null,
    val nextScheduledAt: String? = null,
    val leadCreatedAt: String? = null,
    val daysSinceActivity: Int? = null,
) {
    val displayName: String get() = name ?: "고객"
}
