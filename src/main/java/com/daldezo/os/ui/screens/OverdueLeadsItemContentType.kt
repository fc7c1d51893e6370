package com.daldezo.os.ui.screens

// Maps a lazy list index to the content type of the item at that position.

class OverdueLeadsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items' bounds throws; contentType receives the item, never the index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
