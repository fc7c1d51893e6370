/*
 * Draws every collection as its own row inside one shared list card.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.CollectionItem

@Composable
internal fun LazyItemScope.CollectionListItem(
    collections: List<CollectionItem>,
) {
    ListCard {
        // Only the first row gets false as its second argument.
        collections.forEachIndexed { i, p ->
            CollectionRow(p, i > 0)
        }
    }
}
