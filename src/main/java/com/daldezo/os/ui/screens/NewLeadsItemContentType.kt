package com.daldezo.os.ui.screens

// Maps a lazy list index to the content type of the item at that position.

class NewLeadsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws for an index outside items; contentType is given the item itself.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
