/*
 * Attaches the stored access token to outgoing OkHttp requests as a header.
 */
package com.daldezo.os.data

import okhttp3.Interceptor
import okhttp3.Response

/** Adds Authorization: Bearer to every request except the public endpoints. */
class AuthInterceptor(private val tokens: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val path = req.url.encodedPath
        // Public paths match by suffix and skip the token lookup.
        val access = if (PUBLIC.any { path.endsWith(it) }) null else tokens.accessBlocking()
        // A null or blank token leaves the request unchanged.
        val out = if (access.isNullOrBlank()) req else
            req.newBuilder().addHeader("Authorization", "Bearer $access").build()
        return chain.proceed(out)
    }
}
