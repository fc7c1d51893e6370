package com.daldezo.os.ui.screens

// Maps a lazy list index to the content type of the item at that position.

class UpcomingSchedulesItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be in range for items; contentType maps the item itself.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
