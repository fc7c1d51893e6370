@file:JvmName("NetworkKt")

package com.daldezo.os.data

/**
 * Auth paths for login, signup and refresh, each with a leading slash.
 */
internal val PUBLIC = listOf("/api/auth/login", "/api/auth/signup", "/api/auth/refresh")
