/*
 * Pairs one photo's base64-encoded content with its filename, for Moshi JSON conversion.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoUploadEntry(val base64: String, val filename: String)
