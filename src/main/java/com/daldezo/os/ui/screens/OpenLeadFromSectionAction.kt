package com.daldezo.os.ui.screens

import com.daldezo.os.data.Lead

// Opens the given lead when its row is clicked.
internal class OpenLeadFromSectionAction(
    private val onOpenLead: (Int) -> Unit,
    private val lead: Lead,
) : () -> Unit {
    /**
     * Passes only the captured lead's leadId to the handler.
     */
    override fun invoke() {
        onOpenLead(lead.leadId)
    }
}
