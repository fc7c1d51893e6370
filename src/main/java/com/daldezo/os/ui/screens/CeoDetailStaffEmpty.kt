package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shows one empty-state row with the loading label while syncing, or a fixed empty label when not
 * syncing.
 */
internal class CeoDetailStaffEmpty(
    private val syncing: Boolean
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        EmptyRow(
            if (syncing) "\ubd88\ub7ec\uc624\ub294 \uc911\u2026"
            else "\uc9c1\uc6d0\uc774 \uc5c6\uc2b5\ub2c8\ub2e4"
        )
    }
}
