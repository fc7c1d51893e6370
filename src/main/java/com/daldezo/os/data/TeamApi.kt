/*
 * Retrofit interface whose suspending list call GETs api/users and returns an Envelope of
 * TeamUser.
 */
package com.daldezo.os.data

import retrofit2.http.GET

interface TeamApi {
    @GET("api/users")
    suspend fun list(): Envelope<List<TeamUser>>
}
