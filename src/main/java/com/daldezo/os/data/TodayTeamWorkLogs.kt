/*
 * Maps each work-log author to their latest log on the given day, searching only in-progress
 * projects and fetching them concurrently.
 */
package com.daldezo.os.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun todayTeamWorkLogs(today: String): Map<String, WorkLog> = coroutineScope {
    val projects = runCatching { Network.projects.list().data ?: emptyList() }.getOrDefault(emptyList())
    val pids = projects.filter { it.status == "in_progress" }.map { it.id }
    val logs = pids.map { pid ->
        async {
            runCatching { Network.field.workLogs(pid, today, today).data ?: emptyList() }
                .getOrDefault(emptyList())
        }
    }.awaitAll().flatten().filter { !it.createdBy.isNullOrBlank() && it.logDate == today }
    // Keeps the entry with the greatest createdAt string, where null counts as empty. Both `!!`
    // hold because blank authors were filtered out and no group is empty.
    logs.groupBy { it.createdBy!! }.mapValues { (_, entries) -> entries.maxByOrNull { it.createdAt ?: "" }!! }
}
