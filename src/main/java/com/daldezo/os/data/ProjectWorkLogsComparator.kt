package com.daldezo.os.data

/**
 * Orders by date and creation time, newest first.
 */
internal class ProjectWorkLogsComparator : Comparator<WorkLog> {
    override fun compare(o1: WorkLog, o2: WorkLog): Int {
        // Keys are swapped (o2 first), so ascending string order puts the newest first.
        val k1 = "${o2.logDate ?: ""}${o2.createdAt ?: ""}"
        val k2 = "${o1.logDate ?: ""}${o1.createdAt ?: ""}"
        return k1.compareTo(k2)
    }
}
