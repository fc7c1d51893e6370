/*
 * Sums up this month's collected payments across all projects: it loads the project list once,
 * fetches each project's payment schedule concurrently, and merges the results with the newest
 * date first.
 */
package com.daldezo.os.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun thisMonthCollections(): List<CollectionItem> = coroutineScope {
    // This is a yyyy-MM prefix. An entry counts only if its actualDate starts with it, so a null
    // actualDate never matches.
    val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
    val projects = runCatching { Network.projects.list().data ?: emptyList() }.getOrDefault(emptyList())
    projects.map { p ->
        async {
            // A failed fetch yields an empty list, so one failing project is just left out.
            val sched = runCatching { Network.projects.paymentSchedule(p.id).data ?: emptyList() }
                .getOrDefault(emptyList())
            sched
                .filter { it.actualAmount > 0 && (it.actualDate?.startsWith(month) == true) }
                .map { CollectionItem(p.name, it.paymentType, it.actualDate, it.actualAmount) }
        }
    }.awaitAll().flatten().sortedByDescending { it.date ?: "" }
}
