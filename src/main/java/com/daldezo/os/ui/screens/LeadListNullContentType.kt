package com.daldezo.os.ui.screens

// Returns null for every item.

object LeadListNullContentType : (Any?) -> Nothing? {
    /**
     * With a Nothing? result type, null is the only possible value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
