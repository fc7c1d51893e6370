package com.daldezo.os.data

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * CEO/대표 통계 화면용 API.
 */
interface CeoStatsApi {

    /** 소속 업체. */
    @GET("api/auth/me/company")
    suspend fun myCompany(): Envelope<Company>

    /** 프로젝트 총괄 현황. */
    @GET("api/dashboard/project-overview")
    suspend fun projectOverview(): Envelope<ProjectOverview>

    /** 상태별 수금 목록. */
    @GET("api/payment-summary")
    suspend fun paymentSummary(
        @Query("status") status: String,
    ): Envelope<List<ProjectPaymentSummary>>

}
