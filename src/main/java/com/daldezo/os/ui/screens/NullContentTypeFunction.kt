package com.daldezo.os.ui.screens

// Default content type for lazy list items: always null
object NullContentTypeFunction : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
