/*
 * Maps a list index to the content type of that response item; out-of-range indexes throw.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.CustomerResponseItem

class CustomerResponseTabContentType(private val contentType: (Any) -> Any, private val items: List<CustomerResponseItem>) : (Int) -> Any {
    override fun invoke(index: Int) = contentType(items[index])
}
