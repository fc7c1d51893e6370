package com.daldezo.os.ui.screens

// Default content type for lazy list items: always null
object NullContentTypeFunction : Function1<Any?, Nothing?> { override fun invoke(item: Any?): Nothing? = null }
