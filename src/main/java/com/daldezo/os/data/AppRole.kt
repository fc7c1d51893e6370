package com.daldezo.os.data

/**
 * Native role routing derived from the server role string: manager roles map to CEO,
 * every other (or missing) role maps to STAFF.
 */
enum class AppRole {
    CEO, STAFF;

    companion object {
        private val MANAGER = setOf("SYSTEM_ADMIN", "COMPANY_ADMIN", "COMPANY_MANAGER")
        /**
         * Case-insensitive match; a null role never matches, so it falls to STAFF.
         */
        fun from(role: String?): AppRole =
            if (role?.uppercase() in MANAGER) CEO else STAFF
    }
}
