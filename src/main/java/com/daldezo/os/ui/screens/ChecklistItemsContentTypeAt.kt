/*
 * Adapts a per-item content-type function to an index lookup through items[index], so an
 * out-of-range index throws.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.ChecklistItem

class ChecklistItemsContentTypeAt(
    private val contentType: (ChecklistItem) -> Any?,
    private val items: List<ChecklistItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
