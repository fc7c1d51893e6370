/*
 * Shows one empty-state row: the loading label while syncing, otherwise a fixed empty label.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CeoDetailProjectEmpty(
    private val syncing: Boolean
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        EmptyRow(
            if (syncing) "\ubd88\ub7ec\uc624\ub294 \uc911\u2026"
            else "\uc9c4\ud589 \ud604\uc7a5\uc774 \uc5c6\uc2b5\ub2c8\ub2e4"
        )
    }
}
