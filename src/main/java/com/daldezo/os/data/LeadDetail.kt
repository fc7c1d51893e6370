package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * 리드 상세. 모든 필드는 null 가능.
 */
@JsonClass(generateAdapter = true)
data class LeadDetail(
    val leadId: Int? = null,
    val name: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val buildingName: String? = null,
    val area: String? = null,
    val budget: String? = null,
    val constructionDate: String? = null,
    val consultationStage: String? = null,
    val stageGroup: String? = null,
    val projectId: String? = null,
    val projectStatus: String? = null,
    val projectName: String? = null,
    val contractAmount: Long? = null,
    val logCount: Int? = null,
    val contactCount: Int? = null,
    val lastContactAt: String? = null,
    val lastLogAt: String? = null,
    val nextScheduledAt: String? = null,
    val leadCreatedAt: String? = null,
)
