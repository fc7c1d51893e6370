package com.daldezo.os.ui.screens

// Default content type of the team list items: none.
internal object TeamItemNullContentType : (Any?) -> Void? {
    /**
     * Returns null for every item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Void? = null
}
