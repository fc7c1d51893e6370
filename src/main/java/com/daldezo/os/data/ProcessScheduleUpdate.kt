package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/** 공정 일정 변경 요청 바디 */
@JsonClass(generateAdapter = true)
data class ProcessScheduleUpdate(
    val id: String,
    val startDate: String,
    val endDate: String,
    val instanceIds: List<String>,
    val isWeekendWorkAllowed: Boolean = false,
    val estimateItemIds: List<String> = emptyList(),
)
