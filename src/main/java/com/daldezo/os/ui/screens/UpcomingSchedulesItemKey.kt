package com.daldezo.os.ui.screens

// Maps a lazy list index to the key of the item at that position.

class UpcomingSchedulesItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be in range for items; key maps the item, not the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
