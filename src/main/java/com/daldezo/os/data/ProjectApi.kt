/*
 * Declares Retrofit suspend calls for project endpoints, each addressed by a project id in the
 * path, so they must run inside a coroutine. Most reads come wrapped in Envelope, while estimates,
 * purchaseOrders and the two writes use other return shapes.
 */
package com.daldezo.os.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProjectApi {
    @GET("api/projects")
    suspend fun list(): Envelope<List<Project>>

    @GET("api/projects/{id}")
    suspend fun detail(@Path("id") id: String): Envelope<ProjectDetail>

    /**
     * Returns Response<Unit> instead of a parsed body, so the caller judges success by the status
     * code.
     */
    @PUT("api/projects/{id}")
    suspend fun updateManager(
        @Path("id") id: String,
        @Body body: ProjectManagerUpdate,
    ): Response<Unit>

    @GET("api/projects/{id}/payment-schedule")
    suspend fun paymentSchedule(@Path("id") id: String): Envelope<List<PaymentSchedule>>

    // 견적 응답 — 직접 List 로 파싱 (Envelope 아님)
    @GET("api/projects/{id}/estimates")
    suspend fun estimates(@Path("id") id: String): List<Estimate>

    // 견적 응답 — Envelope<List<Estimate>> 로 감싸서 옴
    @GET("api/projects/{id}/estimates")
    suspend fun estimatesWrapped(@Path("id") id: String): Envelope<List<Estimate>>

    // 공정 일정
    @GET("api/projects/{id}/process-schedule")
    suspend fun processSchedule(@Path("id") id: String): Envelope<ProcessScheduleData>

    @GET("api/projects/{id}/activities")
    suspend fun activities(@Path("id") id: String): Envelope<List<Activity>>

    /**
     * type goes into the path exactly as passed, and the result is read directly rather than
     * through Envelope.
     */
    @GET("api/projects/{id}/purchase-helper/{type}/orders")
    suspend fun purchaseOrders(
        @Path("id") id: String,
        @Path("type") type: String,
    ): PurchaseOrdersResponse

    // 간편요청/문의/하자요청 조회
    @GET("api/projects/{id}/customer-requests")
    suspend fun customerRequests(@Path("id") id: String): Envelope<List<CustomerResponseItem>>

    /**
     * Uses the same item type as customerRequests and defectReports, so all three lists parse the
     * same way.
     */
    @GET("api/projects/{id}/inquiries")
    suspend fun inquiries(@Path("id") id: String): Envelope<List<CustomerResponseItem>>

    @GET("api/projects/{id}/defect-reports")
    suspend fun defectReports(@Path("id") id: String): Envelope<List<CustomerResponseItem>>

    // 공정 일정 변경
    @PATCH("api/projects/{id}/process-schedule")
    suspend fun updateProcessSchedule(
        @Path("id") id: String,
        @Body body: List<ProcessScheduleUpdate>,
    ): Response<Unit>
}
