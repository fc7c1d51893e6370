package com.daldezo.os.ui.screens

// Maps a lazy list index to the key of the item at that position.

class NewLeadsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws for an index outside items; key is given the item, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
