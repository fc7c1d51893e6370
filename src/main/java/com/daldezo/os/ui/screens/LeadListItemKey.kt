package com.daldezo.os.ui.screens

// Maps a lazy list index to the key of the item at that position.

class LeadListItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Out-of-range index throws; key is applied to the item, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
