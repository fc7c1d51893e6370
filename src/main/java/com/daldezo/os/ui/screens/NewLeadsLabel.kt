/*
 * Renders a lazy-list header label showing how many leads the captured new-leads list holds when
 * this instance is built.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.Lead

internal class NewLeadsLabel(
    private val newLeads: List<Lead>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SlabLabel("🆕 신규 상담 ${newLeads.size}")
    }
}
