/*
 * Click callback that forwards the captured lead's leadId to onOpenLead when invoked.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.Lead

internal class OpenLeadFromListAction(
    private val onOpenLead: (Int) -> Unit,
    private val lead: Lead,
) : () -> Unit {
    override fun invoke() {
        onOpenLead(lead.leadId)
    }
}
