package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.Lead

// Lazy list item content: shows a NewLeadCard for the lead at the given index.

class NewLeadsItemContent(
    private val items: List<Lead>,
    private val onOpenLead: (Lead) -> Unit,
    private val onSendMemo: (Any?, Any?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items' bounds or this throws.
        val lead = items[index]
        // onClick captures this lead; the same onSendMemo is passed unchanged to every card.
        NewLeadCard(
            lead = lead,
            onOpen = { onOpenLead(lead) },
            onSendMemo = onSendMemo
        )
    }
}
