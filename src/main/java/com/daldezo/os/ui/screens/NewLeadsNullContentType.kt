package com.daldezo.os.ui.screens

// Returns null for every item.

object NewLeadsNullContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means only null can ever be returned.
     */
    override fun invoke(item: Any?): Nothing? = null
}
