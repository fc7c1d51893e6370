/*
 * Turns a list index into a key by applying key to that item.
 */
package com.daldezo.os.ui.screens

private class CeoDetailItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
