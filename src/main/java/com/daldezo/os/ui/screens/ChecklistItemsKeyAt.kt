/*
 * Maps a list index to its item's key via key(items[index]). The index must lie within items.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.ChecklistItem

class ChecklistItemsKeyAt(
    private val key: (ChecklistItem) -> Any,
    private val items: List<ChecklistItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
