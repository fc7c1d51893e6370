/*
 * Resolves a lazy-list index to its item's key through the given function.
 */
package com.daldezo.os.ui.screens

class MemoTabItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
