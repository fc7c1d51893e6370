package com.daldezo.os.data

import com.squareup.moshi.JsonClass

/** PATCH 본문 */
@JsonClass(generateAdapter = true)
data class ChecklistPatch(val isCompleted: Boolean)
