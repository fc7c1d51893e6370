package com.daldezo.os.ui.screens

// Maps a lazy list index to the content type of the item at that position.

class LeadListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Out-of-range index throws; contentType is applied to the item, not the index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
