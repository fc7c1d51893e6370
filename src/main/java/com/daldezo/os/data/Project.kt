/*
 * Holds one project entry as Moshi reads it from JSON: only id and name are required, and every
 * other field becomes null when absent.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Project(
    val id: String,
    val name: String,
    val status: String? = null,
    val customerName: String? = null,
    val managerId: String? = null,
    val managerName: String? = null,
    val budget: Long? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val detailedAddress: String? = null,
    val currentProcesses: List<String>? = null,
)
