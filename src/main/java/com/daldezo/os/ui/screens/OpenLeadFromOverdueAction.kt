/*
 * Click callback that passes the captured lead's leadId to onOpenLead, the same as
 * OpenLeadFromListAction.
 */
package com.daldezo.os.ui.screens

import com.daldezo.os.data.Lead

internal class OpenLeadFromOverdueAction(
    private val onOpenLead: (Int) -> Unit,
    private val lead: Lead,
) : () -> Unit {
    override fun invoke() {
        onOpenLead(lead.leadId)
    }
}
