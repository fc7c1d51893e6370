/*
 * Draws one customer response row in a lazy list. It looks up the item by index and wraps that
 * item's content in a full-width, rounded, outlined surface. The 5dp vertical padding spaces
 * neighbouring rows apart.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.daldezo.os.data.CustomerResponseItem

class CustomerResponseTabItemContent(private val items: List<CustomerResponseItem>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index is outside the list, so the lazy list's item count has
        // to come from this same list.
        val item = items[index]
        Surface(
            modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
            content = CustomerResponseItemSurfaceContent(item)
        )
    }
}
