/*
 * Builds the staff home lazy list from a function object. A lazy list invokes
 * StaffHomeLazyListLambda with its scope, and the lambda forwards its stored values to
 * addStaffHomeItems, which adds the rows.
 */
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
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Arguments are passed by position, so firstValue, secondValue, thirdValue and flag arrive
        // as remaining, rate, siteCount and syncing; reordering either list changes their meaning.
        addStaffHomeItems(todays, firstValue, secondValue, thirdValue, onQuick, name, firstTitle, ctaDismissed, flag, scope)
    }
}

/** 상단 항목, 오늘 일정(없으면 빈 줄), 빠른 작업 순으로 목록을 채운다. */
internal fun addStaffHomeItems(todays: List<ProcessSchedule>, remaining: Int, rate: Int, siteCount: Int, onQuick: (String) -> Unit, name: String, firstTitle: String?, ctaDismissed: MutableState<Boolean>, syncing: Boolean, scope: LazyListScope) {
    scope.item { with(StaffHomeItemContent(remaining, rate, siteCount, todays, onQuick, name, firstTitle, ctaDismissed)) { invoke() } }
    // When there are no schedules, the empty row is the only row between the header and the quick
    // actions.
    if (todays.isEmpty()) scope.item { StaffEmptyRowItem(syncing)(this) }
    // items(0) emits nothing; with 3 schedules it emits indexes 0, 1 and 2, each given todays and
    // its index.
    scope.items(todays.size) { StaffScheduleItemContent(todays)(this, it) }
    scope.item { StaffQuickActionsItem(onQuick)(this) }
}
