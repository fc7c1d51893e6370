package com.daldezo.os.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FieldApi {
    @GET("api/projects/{id}/checklist")
    suspend fun checklist(@Path("id") id: String): Envelope<List<ChecklistItem>>

    /**
     * Both ids go in the path; the reply carries no body, only a status code.
     */
    @PATCH("api/projects/{id}/checklist/{itemId}")
    suspend fun toggleChecklist(
        @Path("id") id: String,
        @Path("itemId") itemId: String,
        @Body body: ChecklistPatch,
    ): Response<Unit>

    @GET("api/projects/{id}/photos")
    suspend fun photos(@Path("id") id: String): Envelope<List<Photo>>

    /**
     * All photos travel in one request body rather than in one call per photo.
     */
    @POST("api/projects/{id}/photos/batch-upload")
    suspend fun uploadPhotos(
        @Path("id") id: String,
        @Body body: BatchPhotoUploadRequest,
    ): Response<Unit>

    /**
     * Both dates are sent as raw query strings, and their format is passed through unchanged.
     */
    @GET("api/projects/{id}/work-logs")
    suspend fun workLogs(
        @Path("id") id: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): Envelope<List<WorkLog>>

    @POST("api/projects/{id}/work-logs")
    suspend fun createWorkLog(
        @Path("id") id: String,
        @Body body: WorkLogRequest,
    ): Response<Unit>

    @GET("api/projects/{id}/locations")
    suspend fun locations(@Path("id") id: String): Envelope<LocationsData>

    @PUT("api/projects/{id}/space-dimensions")
    suspend fun saveDimension(
        @Path("id") id: String,
        @Body body: SpaceDimensionRequest,
    ): Response<Unit>

    // 할일(대시보드)
    @GET("api/dashboard/todos")
    suspend fun todos(): Envelope<List<Todo>>

    @POST("api/dashboard/todos")
    suspend fun createTodo(@Body body: CreateTodoRequest): Envelope<Todo>

    @PATCH("api/dashboard/todos/{id}/complete")
    suspend fun completeTodo(
        @Path("id") id: String,
        @Body body: TodoCompleteRequest,
    ): Response<Unit>

    @GET("api/dashboard/todos/{id}/comments")
    suspend fun todoComments(@Path("id") id: String): Envelope<List<TodoComment>>

    @POST("api/dashboard/todos/{id}/comments")
    suspend fun createTodoComment(
        @Path("id") id: String,
        @Body body: TodoCommentRequest,
    ): Response<Unit>
}
