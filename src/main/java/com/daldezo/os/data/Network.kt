/*
 * Builds one shared OkHttp client and one Retrofit instance, then exposes a typed service for each
 * API area. init must run before any service or the client is read, because a lateinit property
 * throws until it is assigned. The setters are private, so only init assigns them.
 */
package com.daldezo.os.data

import com.daldezo.os.BuildConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object Network {
    lateinit var auth: AuthApi
        private set
    lateinit var projects: ProjectApi
        private set
    lateinit var team: TeamApi
        private set
    lateinit var calendar: CalendarApi
        private set
    lateinit var dashboard: DashboardApi
        private set
    lateinit var finance: FinanceApi
        private set
    lateinit var stats: CeoStatsApi
        private set
    lateinit var field: FieldApi
        private set
    lateinit var client: OkHttpClient
        private set

    /**
     * Interceptors run in the order they are added, so AuthInterceptor handles each request before
     * logging does. Level NONE means nothing is logged.
     */
    fun init(tokens: TokenStore) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokens))
            .addInterceptor(logging)
            .build()
        // Trailing slashes are trimmed and exactly one is added back, because Retrofit needs a
        // base URL that ends in a slash; for example "host/api//" becomes "host/api/".
        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        auth = retrofit.create(AuthApi::class.java)
        projects = retrofit.create(ProjectApi::class.java)
        team = retrofit.create(TeamApi::class.java)
        calendar = retrofit.create(CalendarApi::class.java)
        dashboard = retrofit.create(DashboardApi::class.java)
        finance = retrofit.create(FinanceApi::class.java)
        stats = retrofit.create(CeoStatsApi::class.java)
        field = retrofit.create(FieldApi::class.java)
    }
}

/**
 * Login, signup and refresh paths grouped as PUBLIC; internal limits the list to this module.
 */
internal val PUBLIC = listOf("/api/auth/login", "/api/auth/signup", "/api/auth/refresh")
