/*
 * Renders a lazy-list header label with the size of the captured overdue list, passing DangerFg to
 * SlabLabel as its second argument.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.Lead
import com.daldezo.os.ui.theme.DangerFg

internal class OverdueLeadsLabel(
    private val overdueLeads: List<Lead>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SlabLabel("🔴 후속 필요 ${overdueLeads.size}", DangerFg)
    }
}
