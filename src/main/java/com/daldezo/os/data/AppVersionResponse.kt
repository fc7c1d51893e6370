/*
 * Moshi-decoded reply from the app-version check; absent booleans default to false and absent
 * version, URL and notes fields to null.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppVersionResponse(
    val success: Boolean = false,
    val latestVersion: String? = null,
    val latestVersionCode: Int? = null,
    val minSupportedVersion: String? = null,
    val minSupportedVersionCode: Int? = null,
    val updateUrl: String? = null,
    val releaseNotes: String? = null,
    val isForceUpdate: Boolean = false,
    val hasUpdate: Boolean = false,
    val isUpdateRequired: Boolean = false,
)
