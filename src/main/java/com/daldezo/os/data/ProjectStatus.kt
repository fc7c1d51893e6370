package com.daldezo.os.data

/**
 * api holds the wire value that from() matches exactly, case included.
 */
enum class ProjectStatus(val api: String) {
    PLANNING("planning"),
    IN_PROGRESS("in_progress"),
    COMPLETED("completed"),
    ON_HOLD("on_hold"),
    CANCELLED("cancelled");

    companion object {
        // Unknown or missing API values fall back to PLANNING
        fun from(s: String?): ProjectStatus = entries.firstOrNull { it.api == s } ?: PLANNING
    }
}
