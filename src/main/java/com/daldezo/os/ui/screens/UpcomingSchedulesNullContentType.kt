package com.daldezo.os.ui.screens

// Returns null for every item.

object UpcomingSchedulesNullContentType : (Any?) -> Nothing? {
    /**
     * Declared Nothing?, so the result can only ever be null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
