/*
 * Wraps API payloads under a nullable data key, null when absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Envelope<T>(val data: T? = null)
