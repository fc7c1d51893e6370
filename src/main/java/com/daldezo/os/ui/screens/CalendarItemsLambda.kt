/*
 * Builds the body of a lazy list as a function object. Invoking it with a LazyListScope passes
 * every captured value to addCalendarItems, which adds the calendar card as the first item and
 * then one row for each entry in daySchedules.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.daldezo.os.data.ProcessSchedule
import java.time.LocalDate

class CalendarItemsLambda(
    private val schedules: List<ProcessSchedule>,
    private val today: LocalDate,
    private val weekModeState: MutableState<Boolean>,
    private val monthFirst: LocalDate,
    private val firstWeekday: Int,
    private val daysInMonth: Int,
    private val daySchedules: List<ProcessSchedule>,
    private val selected: MutableState<LocalDate>,
    private val weekMode: Boolean,
    private val content: (Any?, Any?, Any?) -> Any?
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Arguments go in the order addCalendarItems declares them, with the receiving scope last.
        addCalendarItems(
            schedules,
            today,
            weekModeState,
            monthFirst,
            firstWeekday,
            daysInMonth,
            daySchedules,
            selected,
            weekMode,
            content,
            lazyListScope,
        )
    }
}

/** 달력 카드와 선택한 날짜의 스케줄 목록. */
internal fun addCalendarItems(schedules: List<ProcessSchedule>, today: LocalDate, weekModeState: MutableState<Boolean>, monthFirst: LocalDate, firstWeekday: Int, daysInMonth: Int, daySchedules: List<ProcessSchedule>, selected: MutableState<LocalDate>, weekMode: Boolean, content: (Any?, Any?, Any?) -> Any?, scope: LazyListScope) {
    // The card gets the MutableState weekModeState rather than the plain weekMode flag, so
    // toggling that state changes its layout.
    scope.item { CalendarScreenContent(today, monthFirst, firstWeekday, daysInMonth, weekModeState, schedules, selected)() }
    // Each schedule becomes its own item after the card. The callback given to ScheduleRow ignores
    // its three arguments.
    scope.items(daySchedules) { s -> ScheduleRow(s) { _, _, _ -> } }
}
