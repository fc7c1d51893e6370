package com.daldezo.os.ui.screens

object MemoTabItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no item is given its own key.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
