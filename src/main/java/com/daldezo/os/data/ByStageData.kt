package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/**
 * 단계별 리드 데이터 (페이지 단위)
 */
@JsonClass(generateAdapter = true)
data class ByStageData(
    val items: List<Lead> = emptyList(),
    val total: Int = 0,
    val offset: Int = 0,
    val limit: Int = 0,
    val hasMore: Boolean = false,
)
