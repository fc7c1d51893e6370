/*
 * Draws every payment summary as a receivable row inside one shared list card.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.ProjectPaymentSummary

@Composable
internal fun LazyItemScope.ReceivableListItem(
    rec: List<ProjectPaymentSummary>,
) {
    ListCard {
        // The second argument is true for every row except index 0.
        rec.forEachIndexed { i, p ->
            ReceivableRow(p, i > 0)
        }
    }
}
