/*
 * Checks two rules by composing StaffHomeScreen and CalendarScreen directly from in-memory data.
 * The first test feeds five schedules placed around today. It checks which ones the home screen
 * lists as today's and the open, done-percentage and site counts line. The second test reads the
 * clickable digit cells by position and checks their contents and column alignment. It checks the
 * month grid, then the week grid, including after a day is picked.
 */
package com.daldezo.os.staff

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.ui.screens.CalendarScreen
import com.daldezo.os.ui.screens.StaffHomeScreen
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the staff jobs rest on: which schedules cover today, and the calendar's month and week grids. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StaffRulesTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Every expected date and label is derived from this one value.
     */
    private val today = LocalDate.now()

    private fun day(n: Long) = today.plusDays(n).toString()

    /** The texts of the clickable day cells, left to right, top to bottom. */
    private fun dayCells(): List<String> =
        rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.all(Char::isDigit) == true }
            .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .map { it.config[SemanticsProperties.Text].single().text }

    /**
     * Left edge in root coordinates of the single matching node, used to check that a day cell
     * sits under its weekday header.
     */
    private fun left(matcher: androidx.compose.ui.test.SemanticsMatcher) = rule.onNode(matcher).fetchSemanticsNode().boundsInRoot.left

    @Test
    fun aScheduleCoversTodayFromItsStartToItsDue() {
        // Only the first and third schedules cover today. One spans today; one starts today with a
        // time part and has no due date. The others are excluded: one ended yesterday, one starts
        // tomorrow, one has no start date.
        val schedules = listOf(
            ProcessSchedule(title = "걸친 일정", projectName = "반포", startDate = day(-1), dueDate = day(1), status = "completed"),
            ProcessSchedule(title = "어제 끝난 일정", startDate = day(-3), dueDate = day(-1)),
            ProcessSchedule(title = "오늘 하루", startDate = day(0) + "T09:00:00", status = "in_progress"),
            ProcessSchedule(title = "내일 시작", startDate = day(1), dueDate = day(2)),
            ProcessSchedule(title = "시작일 없음", dueDate = day(0)),
        )
        rule.setContent { StaffHomeScreen("김현우", emptyList(), schedules, false) { } }
        rule.onAllNodesWithText("걸친 일정").assertCountEquals(2)    // the next title and its row
        rule.onNodeWithText("오늘 하루").assertExists()
        listOf("어제 끝난 일정", "내일 시작", "시작일 없음").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithText("1 · 50% · 1").assertExists()           // 1 open, 1 of 2 done, 1 named site
    }

    @Test
    fun theMonthGridHoldsTodaysMonthAndTheWeekGridTheSelectedDaysWeekUnderItsWeekdays() {
        rule.setContent { CalendarScreen(emptyList(), false) }
        // The month grid holds exactly the days 1 through the month's length as clickable cells,
        // with no padding days from neighbouring months.
        assertEquals((1..today.lengthOfMonth()).map { "$it" }, dayCells())
        // Sunday-first headers. Taking dayOfWeek.value % 7 maps Monday 1 to index 1 and Sunday 7
        // to index 0.
        val dow = listOf("일", "월", "화", "수", "목", "금", "토")
        val first = today.withDayOfMonth(1)
        // Day 1 must start within 1 px of its weekday header. The header is matched as the
        // non-clickable node with that text.
        assertEquals(left(hasText(dow[first.dayOfWeek.value % 7]) and !hasClickAction()), left(hasText("1") and hasClickAction()), 1f)

        rule.onNode(hasText("주") and hasClickAction()).performClick()
        rule.onNodeWithText("${today.monthValue}월 ${(today.dayOfMonth - 1) / 7 + 1}주차").assertExists()
        // The Sunday opening today's week: on a Wednesday (value 3) it is 3 days back; on a
        // Sunday, 7 % 7 = 0 gives today.
        val sunday = today.minusDays((today.dayOfWeek.value % 7).toLong())
        // Cells show only the day of month, so a week crossing a month boundary reads, for
        // example, 29, 30, 1, 2, 3, 4, 5.
        val week = (0L..6L).map { "${sunday.plusDays(it).dayOfMonth}" }
        assertEquals(week, dayCells())
        assertEquals(left(hasText(dow[today.dayOfWeek.value % 7]) and !hasClickAction()), left(hasText("${today.dayOfMonth}") and hasClickAction()), 1f)
        // Clicking the Saturday cell, the week's last cell.
        rule.onNode(hasText(week[6]) and hasClickAction()).performClick()
        assertEquals(week, dayCells())                               // picking a day keeps the week
    }
}
