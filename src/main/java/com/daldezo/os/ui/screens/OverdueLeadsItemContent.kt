package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.Lead

// Lazy list item content: shows an OverdueCard for the lead at the given index.

class OverdueLeadsItemContent(
    private val items: List<Lead>,
    private val onOpenLead: (Lead) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items' bounds or this throws.
        val lead = items[index]
        OverdueCard(
            lead = lead,
            onClick = { onOpenLead(lead) }
        )
    }
}
