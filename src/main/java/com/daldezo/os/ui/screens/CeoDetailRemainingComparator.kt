package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProjectPaymentSummary

// Orders payment summaries by remaining amount, largest first.
internal class CeoDetailRemainingComparator : Comparator<ProjectPaymentSummary> {
    /**
     * The arguments are swapped so that a larger remainingAmount sorts first.
     */
    override fun compare(o1: ProjectPaymentSummary, o2: ProjectPaymentSummary): Int =
        compareValues(o2.remainingAmount, o1.remainingAmount)
}
