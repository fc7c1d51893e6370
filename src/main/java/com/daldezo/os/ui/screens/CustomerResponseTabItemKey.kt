/*
 * Maps a list index to that response item's key; out-of-range indexes throw.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.CustomerResponseItem

class CustomerResponseTabItemKey(private val key: (Any) -> Any, private val items: List<CustomerResponseItem>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
