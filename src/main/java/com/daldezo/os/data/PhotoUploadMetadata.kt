/*
 * Describes the location and date of uploaded photos; Moshi's generated adapter uses a null memo
 * and false customer visibility when those keys are absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoUploadMetadata(
    val locationId: String,
    val locationName: String,
    val dateTaken: String,
    val memo: String? = null,
    val isPublicToCustomer: Boolean = false
)
