package com.daldezo.os.ui.screens

// Returns null for every item.

object CustomerDashboardScreenItems5 : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means only null can ever be returned.
     */
    override fun invoke(item: Any?): Nothing? = null
}
