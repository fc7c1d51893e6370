package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.Lead

// Lazy list item content: shows a LeadRow for the lead at the given index.

class LeadListItemContent(
    private val items: List<Lead>,
    private val onOpenLead: (Lead) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when the index falls outside items.
        val lead = items[index]
        // The click lambda captures this lead, so a tap opens the row's own lead.
        LeadRow(
            lead = lead,
            onClick = { onOpenLead(lead) }
        )
    }
}
