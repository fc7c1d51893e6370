/*
 * Count for one stage group; count defaults to zero when absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StageCount(
    val stageGroup: String? = null,
    val count: Int = 0,
)
