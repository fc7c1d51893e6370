/*
 * Both calls hit api/expenses; byProject only adds a projectId query parameter.
 */
package com.daldezo.os.data

import retrofit2.http.GET
import retrofit2.http.Query

interface FinanceApi {
    @GET("api/expenses")
    suspend fun expenses(): Envelope<List<Expense>>

    @GET("api/expenses")
    suspend fun byProject(@Query("projectId") projectId: String): Envelope<List<Expense>>
}
