package com.daldezo.os.ui.screens

import com.daldezo.os.data.ProjectPaymentSummary

// Orders payment summaries by remaining amount, largest first.
internal class CeoDetailRemainingComparator<T> :Comparator<T>
{
    /**
     * The arguments are swapped so that a larger remainingAmount sorts first. Elements that are
     * not ProjectPaymentSummary throw ClassCastException.
     */
    override fun compare(
        o1: T,
        o2: T
    ):
            Int =
        compareValues(
            (o2 as
                    ProjectPaymentSummary).remainingAmount,
            (o1 as
                    ProjectPaymentSummary).remainingAmount
        )
}
