/*
 * Sums the remaining amounts of all payment summaries and shows the formatted total in a
 * danger-colored banner.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.daldezo.os.data.ProjectPaymentSummary
import com.daldezo.os.ui.theme.dangerFg

@Composable
internal fun LazyItemScope.TotalUnpaidItem(
    payments: List<ProjectPaymentSummary>,
) {
    // An empty list sums to zero, so the banner still appears.
    val total = payments.sumOf { it.remainingAmount }
    TotalBanner("총 미수금", fmtMoney(total), dangerFg)
}
