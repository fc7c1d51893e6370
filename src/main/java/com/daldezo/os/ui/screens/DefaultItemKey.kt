package com.daldezo.os.ui.screens

// Default per-item lambda for lazy items: yields null for every item.
internal object DefaultItemKey : Function1<Any?, Any?> {
    /**
     * A null key makes the lazy list key each item by its position.
     */
    override fun invoke(p1: Any?): Any? = null
}
