package com.daldezo.os.ui.screens

import com.daldezo.os.data.Lead

// Maps a lazy-list index to the key of the item at that position.
internal class ItemKeyLambda(
    private val key: (Lead) -> Any,
    private val items: List<Lead>,
) : (Int) -> Any {
    /**
     * An index outside items throws; key must return distinct values, since lazy lists reject
     * duplicate keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
