package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/** 캘린더 응답 데이터 — 공정 일정 + 현재 사용자 id */
@JsonClass(generateAdapter = true)
data class CalendarData(
    val processSchedules: List<ProcessSchedule> = emptyList(),
    val currentUserId: String? = null,
)
