/*
 * Declares the Retrofit endpoints behind the customer dashboard. Read calls return their data
 * inside Envelope, while write calls return a bare Response<Unit>, so callers check the HTTP
 * status themselves.
 */
package com.daldezo.os.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DashboardApi {

    @GET("api/mobile/customer-dashboard")
    suspend fun dashboard(): Envelope<CustomerDashboard>

    /**
     * Adds the stage and paging values as query parameters, e.g. stage=X&offset=20&limit=20.
     */
    @GET("api/mobile/customer-dashboard/by-stage")
    suspend fun byStage(
        @Query("stage") stage: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Envelope<ByStageData>

    @GET("api/mobile/customer-dashboard/schedules")
    suspend fun schedules(): Envelope<DashSchedulesData>

    /**
     * The Int leadId fills the last path segment, e.g. 42 gives api/mobile/customer-dashboard/42.
     */
    @GET("api/mobile/customer-dashboard/{leadId}")
    suspend fun detail(@Path("leadId") leadId: Int): Envelope<CustomerDetail>

    /**
     * Schedule ids are Strings here, while leads are addressed by Int ids.
     */
    @DELETE("api/mobile/customer-dashboard/schedules/{scheduleId}")
    suspend fun deleteSchedule(@Path("scheduleId") scheduleId: String): Response<Unit>

    /** 스케줄 등록. */
    @POST("api/mobile/customer-dashboard/schedules")
    suspend fun createSchedule(@Body body: CreateScheduleRequest): Response<Unit>

    /** 빠른 메모 등록. */
    @POST("api/mobile/customer-dashboard/quick-memo")
    suspend fun quickMemo(@Body body: QuickMemoRequest): Response<Unit>

    /**
     * Unlike the other calls, this one targets the consult-schedules path outside the mobile
     * dashboard prefix.
     */
    @PATCH("api/consult-schedules/{scheduleId}")
    suspend fun updateConsultSchedule(
        @Path("scheduleId") scheduleId: String,
        @Body body: ConsultScheduleUpdate,
    ): Response<Unit>
}
