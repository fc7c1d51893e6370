package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.daldezo.os.data.ProcessSchedule

// List content of the staff home screen; hands the captured state to addStaffHomeItems.
internal class StaffHomeLazyListLambda(
    private val todays: List<ProcessSchedule>,
    private val firstValue: Int,
    private val secondValue: Int,
    private val thirdValue: Int,
    private val onQuick: (String) -> Unit,
    private val name: String,
    private val firstTitle: String?,
    private val ctaDismissed: MutableState<Boolean>,
    private val flag: Boolean,
) : Function1<LazyListScope, Unit> {
    /**
     * Forwards the captured values with the list scope last. ctaDismissed stays a live
     * MutableState, so the items always read its current value.
     */
    override fun invoke(scope: LazyListScope) {
        addStaffHomeItems(todays, firstValue, secondValue, thirdValue, onQuick, name, firstTitle, ctaDismissed, flag, scope)
    }
}
