package com.daldezo.os.data

import retrofit2.http.GET
import retrofit2.http.Query

/** 캘린더 일정 조회 API — 기간(start~end) 내 일정 */
interface CalendarApi {
    /**
     * Both bounds are sent as the given strings, with no date formatting here.
     */
    @GET("api/dashboard/calendar-events")
    suspend fun events(
        @Query("start") start: String,
        @Query("end") end: String,
    ): Envelope<CalendarData>
}
