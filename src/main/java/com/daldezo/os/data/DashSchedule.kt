/*
 * Models one dashboard schedule entry whose fields are all nullable with null defaults, so a
 * Moshi-generated adapter accepts JSON that omits any of them.
 */
package com.daldezo.os.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashSchedule(
    val id: String? = null,
    val leadId: Int? = null,
    val scheduledAt: String? = null,
    val scheduleType: String? = null,
    val location: String? = null,
    val notes: String? = null,
    val status: String? = null,
    val leadName: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val consultationStage: String? = null,
    val stageGroup: String? = null,
    // 매니저 할당
    val managerId: String? = null,
    val managerName: String? = null,
) {
    /**
     * Computed on every access: customerName wins, then leadName, then the fixed label, e.g.
     * customerName null and leadName set yields leadName.
     */
    val displayName: String get() = customerName ?: leadName ?: "고객"
}
