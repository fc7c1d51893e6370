package com.daldezo.os.ui.screens

// Default per-item lambda for lazy list items: always yields null
object NullKeyFunction : Function1<Any?, Nothing?> { override fun invoke(index: Any?): Nothing? = null }
