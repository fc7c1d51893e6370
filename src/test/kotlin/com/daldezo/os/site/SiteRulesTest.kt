/*
 * Exercises three screen rules by composing screens straight from in-memory lists under
 * Robolectric, with no backend involved. The first test covers how SiteScreen picks its progress
 * percentage and remaining-days line. The second covers the dDay function and the status chips it
 * drives in the site list. The third covers MeasureScreen's save button. Every date is built
 * relative to LocalDate.now(), so the expected buckets hold on any day the tests run.
 */
package com.daldezo.os.site

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.daldezo.os.data.ChecklistItem
import com.daldezo.os.data.ProjectDetail
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.screens.MeasureScreen
import com.daldezo.os.ui.screens.SiteScreen
import com.daldezo.os.ui.screens.dDay
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the site jobs rest on: progress fallback, D-day buckets and remaining days, the measure save rule. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SiteRulesTest {
    /**
     * One compose host per test; setContent may be called only once, so later changes go through
     * state rather than a second setContent.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * Gives an ISO date string n days from today. The fixed YYYY-MM-DD shape is what substring(5)
     * later relies on to cut the year and dash.
     */
    private fun day(n: Long) = LocalDate.now().plusDays(n).toString()

    /**
     * Builds an in-progress project that started 30 days ago and ends on the given date. Its name
     * is "현장 " plus the id, so list rows can be told apart by text.
     */
    private fun project(id: String, end: String) =
        ProjectEntity(id, "현장 $id", "in_progress", null, null, null, null, day(-30), end, null)

    /**
     * Wraps SiteScreen so that only projects, checklist, detail and the chosen id vary; every
     * other list is empty and every callback does nothing. The tests pass an id to view one site
     * and null to view the list.
     */
    @Composable
    private fun site(projects: List<ProjectEntity>, checklist: List<ChecklistItem>, detail: ProjectDetail?, pid: String?) {
        SiteScreen(projects, checklist, emptyList(), detail, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
            emptyList(), false, { _, _ -> }, { }, pid, { }, { }, { }, { _, _, _ -> }, null, { })
    }

    @Test
    fun progressFallsBackToTheChecklistAndShowsRemainingDays() {
        // Held in mutable state so that assigning a new detail recomposes the same content,
        // letting one test walk through three detail states.
        val detail = mutableStateOf<ProjectDetail?>(null)
        val checklist = listOf(ChecklistItem("a", isCompleted = true), ChecklistItem("b"), ChecklistItem("c"))
        rule.setContent { site(listOf(project("p", day(10))), checklist, detail.value, "p") }
        rule.onNodeWithText("33%").assertExists()                       // no detail: 1 of 3 checklist items
        // This detail has remaining days and process counts but no progress, so the percentage
        // must still come from the checklist.
        detail.value = ProjectDetail(remainingDays = 10, completedProcessCount = 1, totalProcessCount = 4)
        rule.onNodeWithText("33%").assertExists()                       // detail without progress: still the checklist
        rule.onNodeWithText("잔여 10일 · 공정 1/4").assertExists()
        // With progress present it wins over the unchanged 1-of-3 checklist. With no process
        // counts given, the line shows the remaining days alone.
        detail.value = ProjectDetail(progress = 80, remainingDays = 0)
        rule.onNodeWithText("80%").assertExists()
        rule.onNodeWithText("잔여 0일").assertExists()
    }

    @Test
    fun dDayDecidesTheSiteListChips() {
        // The result is days from today to the date, so a negative value means the date has
        // passed.
        assertEquals(listOf(-1, 0, 1), listOf(day(-1), day(0), day(1)).map { dDay(it) })
        // End dates sit on the bucket edges: -1 gives "지연", 0 and 7 give "준공임박", and 8 gives
        // "진행중". The imminent bucket therefore runs from 0 through 7 days.
        val projects = listOf(project("a", day(-1)), project("b", day(0)), project("c", day(7)), project("d", day(8)))
        rule.setContent { site(projects, emptyList(), null, null) }
        rule.onNodeWithText("현장 4곳").assertExists()
        assertEquals(1, rule.onAllNodesWithText("지연").fetchSemanticsNodes().size)
        assertEquals(2, rule.onAllNodesWithText("준공임박").fetchSemanticsNodes().size)
        assertEquals(1, rule.onAllNodesWithText("진행중").fetchSemanticsNodes().size)
        // The row shows the end date as "~MM-DD 준공"; for example, an end date of 2030-05-09 gives
        // "~05-09 준공".
        rule.onNodeWithText("~${day(8).substring(5)} 준공").assertExists()
    }

    @Test
    fun measureSaveStaysDisabledWithoutASpaceOrANumber() {
        // An empty space list means nothing can be chosen to measure.
        rule.setContent { MeasureScreen(emptyList(), false, null, { }, { }, { }) }
        rule.onNodeWithText("등록된 공간이 없습니다. 현장에 공간을 먼저 등록해주세요.").assertExists()
        rule.onNodeWithText("치수 저장").assertIsNotEnabled()
        // Matching the label together with a text action picks the editable width field itself.
        rule.onNode(hasText("가로 (mm)") and hasSetTextAction()).performTextInput("3000")
        rule.onNodeWithText("3000").assertExists()
        // A width alone does not enable saving while no space is selected.
        rule.onNodeWithText("치수 저장").assertIsNotEnabled()
    }
}
