/*
 * Derives project schedule figures from yyyy-MM-dd strings parsed as midnight in the device time
 * zone. It gives an elapsed-time percentage, the days left to the end date, a due label, and a
 * bucket that combines status with days left.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.db.ProjectEntity

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt

private const val DAY_MS = 86_400_000.0

private val DATE_FMT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

private fun parseDate(d: String?): Long? {
    if (d == null || d.length < 10) return null
    return runCatching { DATE_FMT.parse(d.substring(0, 10))?.time }.getOrNull()
}

internal fun timeProgress(startDate: String?, endDate: String?): Int {
    val s = parseDate(startDate) ?: return 0
    val e = parseDate(endDate) ?: return 0
    val now = System.currentTimeMillis()
    if (now <= s) return 0
    if (now >= e) return 100
    val total = (e - s).toDouble()
    if (total <= 0) return 100
    // Linear share of elapsed time: a 10-day span with 2.5 days passed gives 25.
    return ((((now - s) / total) * 100.0).roundToInt()).coerceIn(0, 100)
}

internal fun dDay(endDate: String?): Int? {
    val e = parseDate(endDate) ?: return null
    val diff = e - System.currentTimeMillis()
    // Rounded up, so it is 0 throughout the end date and -1 the day after.
    return ceil(diff / DAY_MS).toInt()
}

internal fun dueLabel(endDate: String?): String? {
    if (endDate == null || endDate.length < 10) return null
    return "~" + endDate.substring(5, 10) + " 준공"
}

internal fun bucketOf(p: ProjectEntity): ProjectBucket {
    if (p.status == "completed") return ProjectBucket.DONE
    if (p.status == "in_progress") {
        // Negative days mean delayed and 0 to 7 mean near done; a missing or unparseable date
        // stays ongoing.
        val d = dDay(p.endDate)
        if (d != null && d < 0) return ProjectBucket.DELAYED
        if (d != null && d <= 7) return ProjectBucket.NEAR_DONE
        return ProjectBucket.ONGOING
    }
    return ProjectBucket.ONGOING
}
