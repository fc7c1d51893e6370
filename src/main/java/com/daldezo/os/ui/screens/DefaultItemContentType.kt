package com.daldezo.os.ui.screens

// Default content type for lazy items: null for every item.
internal object DefaultItemContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null content type, so all items share one.
     */
    override fun invoke(item: Any?): Any? = null
}
