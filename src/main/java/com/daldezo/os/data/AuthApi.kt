/*
 * Each suspend call decodes its reply into the matching response type; login and refresh send
 * their request objects as request bodies.
 */
package com.daldezo.os.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Retrofit surface for the auth and app-version endpoints. */
interface AuthApi {
    @POST("api/auth/login") suspend fun login(@Body body: LoginRequest): LoginResponse

    @POST("api/auth/refresh") suspend fun refresh(@Body body: RefreshRequest): RefreshResponse
    @GET("api/auth/session") suspend fun session(): SessionResponse
    /**
     * Sends platform and currentVersion as URL query parameters.
     */
    @GET("api/mobile/app-version")
    suspend fun appVersion(
        @Query("platform") platform: String,
        @Query("currentVersion") currentVersion: String,
    ): AppVersionResponse
}
