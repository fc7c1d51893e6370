package com.daldezo.os.ui.screens

// Default content type for checklist items: always null.
object ChecklistItemsNullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
