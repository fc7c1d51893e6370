/*
 * Drives whole staff flows through the running app. Each test logs in through TestBackend as the
 * manager account, waits for the home screen and opens a tab. It then acts on nodes found by text
 * or content description. Writes are checked twice: on screen, and by reading the backend over
 * HTTP with the same account's token. Expected titles and counts come from the backend seed, and
 * every date is reckoned from today.
 */
package com.daldezo.os.staff

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Staff jobs through the staff tabs, logged in as kim@example.com (manager of 반포, seed in stubs/backend). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StaffJobsTest : AppTest() {
    /**
     * Read once per test instance; step, the moved schedule date and the calendar labels are all
     * derived from it.
     */
    private val today = LocalDate.now()
    /** A day next to today in today's Sunday-first week, so the week view shows it. */
    private val step = if (today.dayOfWeek == DayOfWeek.SATURDAY) -1L else 1L

    /**
     * Requiring a click action skips non-clickable nodes that carry the same text, such as
     * headers.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    /**
     * Returns the node's top edge in root coordinates, so comparing the values gives on-screen
     * vertical order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Waiting for "빠른 기록" confirms the home tab has loaded after login, before any tab is clicked.
     */
    private fun staff(tab: String) {
        TestBackend.loginAs(rule, "kim@example.com")
        waitFor("빠른 기록")
        if (tab != "홈") click(tab)
    }

    /**
     * Fetches an API path as the manager account; the tests match substrings or regexes against
     * the returned body.
     */
    private fun backend(path: String) = TestBackend.get(path, TestBackend.token("kim@example.com"))

    @Test
    fun homeShowsTodaysSchedulesNumbersAndQuickLinks() {
        staff("홈")
        waitFor("주방 상판 실측")
        rule.onNodeWithText("김현우").assertExists()
        rule.onNodeWithText("타일 시공").assertExists()
        rule.onNodeWithText("3 · 0% · 2").assertExists()          // 3 open, none done, on 2 sites
        // "전체" opens the full day view headed with today's date as "M월 D일". The test then returns
        // home to try the photo link.
        click("전체"); waitFor("${today.monthValue}월 ${today.dayOfMonth}일")
        click("홈"); waitFor("빠른 기록")
        click("사진"); waitFor("반포 래미안 32평 리모델링")
    }

    @Test
    fun calendarMonthWeekAndTheDaysSchedules() {
        staff("일정")
        waitFor("주방 상판 실측")
        // The month header is the year and a zero-padded month, so July shows as ".07".
        rule.onNodeWithText("%d.%02d".format(today.year, today.monthValue)).assertExists()
        click("주")
        // The week number counts 7-day blocks from the 1st, not calendar weeks: day 15 gives (14 /
        // 7) + 1 = 3주차.
        waitFor("${today.monthValue}월 ${(today.dayOfMonth - 1) / 7 + 1}주차")
        // Because step stays inside today's Sunday-first week, this day's cell is present in the
        // week grid.
        val later = today.plusDays(step)
        click("${later.dayOfMonth}")
        waitFor("${later.monthValue}월 ${later.dayOfMonth}일")
        waitGone("주방 상판 실측")                                 // today only
        rule.onNodeWithText("타일 시공").assertExists()             // runs from today-2 to today+2
    }

    @Test
    fun shiftingAScheduleSavesItAndAFailedSavePutsItBack() {
        staff("일정")
        waitFor("주방 상판 실측")
        // The move goes toward the step day so the moved schedule stays in the shown week; the
        // other button is kept for moving it back.
        val (forth, back) = if (step > 0) "다음날로" to "전날로" else "전날로" to "다음날로"
        // The sibling match ties the arrow button to the row of that schedule, not to another
        // schedule's row.
        rule.onNode(hasContentDescription(forth) and hasAnySibling(hasText("주방 상판 실측"))).performClick()
        waitGone("주방 상판 실측")
        val moved = today.plusDays(step)
        // Waits for the server to hold entry ps4 with its start on the moved day. The [^}]* keeps
        // the match inside that one JSON object.
        rule.waitUntil(10_000) { Regex("\"id\":\"ps4\"[^}]*\"startDate\":\"$moved").containsMatchIn(backend("api/projects/p1/process-schedule")) }
        click("주"); click("${moved.dayOfMonth}")
        waitFor("주방 상판 실측")
        // With the backend down, the next move's save fails, and the screen must restore the
        // schedule.
        TestBackend.stop()
        rule.onNode(hasContentDescription(back) and hasAnySibling(hasText("주방 상판 실측"))).performClick()
        waitFor("주방 상판 실측")                                   // the failed move is undone
    }

    @Test
    fun todoListShowsOpenOnesFirstThenByDueDate() {
        staff("할 일")
        waitFor("폐기물 처리 비용 정산")
        rule.onNodeWithText("할 일 3").assertExists()
        val order = listOf("타일 자재 추가 발주", "욕실 타일 줄눈 색상 고객 확인", "도배지 샘플 발송", "폐기물 처리 비용 정산").map(::top)
        // The tops match their sorted order only if the rows appear top to bottom in the listed
        // order.
        assertEquals(order.sorted(), order)                         // overdue, today, +2, then the done one
        rule.onNodeWithText("1일 지연", substring = true).assertExists()
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // at w411dp-h891dp the dialog never lets Compose get idle under Robolectric
    fun addingATodoNeedsATitle() {
        staff("할 일")
        waitFor("도배지 샘플 발송")
        rule.onNodeWithContentDescription("할 일 추가").performClick()
        // The button stays disabled while the field is empty, and stays disabled after spaces
        // alone are typed.
        rule.onNodeWithText("추가").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("추가").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("실리콘 보수")
        rule.onNodeWithText("추가").assertIsEnabled().performClick()
        waitFor("할 일이 추가되었습니다")
        waitFor("할 일 4")                                          // the list reloaded with it (no due date: last of the open ones)
        assertTrue(backend("api/dashboard/todos").contains("실리콘 보수"))
    }

    @Test
    fun completingAndReopeningATodo() {
        staff("할 일")
        waitFor("도배지 샘플 발송")
        val t2 = Regex("\"id\":\"t2\"[^}]*\"status\":\"(\\w+)\"")
        rule.onNode(hasContentDescription("완료") and hasParent(hasText("도배지 샘플 발송"))).performClick()
        rule.waitUntil(10_000) { t2.find(backend("api/dashboard/todos"))?.groupValues?.get(1) == "completed" }
        // The open count drops from 3 to 2.
        rule.onNodeWithText("할 일 2").assertExists()
        rule.onNode(hasContentDescription("완료 해제") and hasParent(hasText("도배지 샘플 발송"))).performClick()
        rule.waitUntil(10_000) { t2.find(backend("api/dashboard/todos"))?.groupValues?.get(1) == "pending" }
    }

    @Test
    fun readingAndPostingComments() {
        staff("할 일")
        waitFor("욕실 타일 줄눈 색상 고객 확인")
        rule.onNodeWithText("욕실 타일 줄눈 색상 고객 확인").performClick()
        waitFor("내일 오전 방문 때 확인하겠습니다.")
        rule.onNodeWithText("댓글 2").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("그레이로 결정하셨습니다")
        rule.onNodeWithContentDescription("전송").performClick()
        waitFor("댓글 3")
        rule.onNodeWithText("그레이로 결정하셨습니다").assertExists()
        assertTrue(backend("api/dashboard/todos/t1/comments").contains("그레이로 결정하셨습니다"))
    }

    /**
     * The site name can appear on more than one node, so the first match is clicked before the
     * work-log tab is opened.
     */
    private fun openSiteWorkLogs() {
        staff("현장")
        waitFor("반포 래미안 32평 리모델링")
        rule.onAllNodesWithText("반포 래미안 32평 리모델링").onFirst().performClick()
        click("작업일지")
    }

    @Test
    fun readingTheSitesWorkLogs() {
        openSiteWorkLogs()
        waitFor("욕실 벽 타일 시공 70% 완료")
        // The safety note and tomorrow's plan are shown with the "⚠" and "→ 내일:" prefixes.
        rule.onNodeWithText("⚠ 타일 절단 시 보안경 착용").assertExists()
        rule.onNodeWithText("→ 내일: 욕실 바닥 타일, 줄눈").assertExists()
        rule.onAllNodesWithText("김현우").onFirst().assertExists()
    }

    @Test
    fun writingTodaysWorkLogNeedsTheWorkText() {
        openSiteWorkLogs()
        waitFor("욕실 벽 타일 시공 70% 완료")
        click("새 작업일지")
        waitFor("오늘 한 작업")
        rule.onNodeWithText("저장").assertIsNotEnabled()
        // Only the first text field, the day's work, needs text for saving to be enabled.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("주방 상판 실측 완료")
        rule.onNodeWithText("저장").assertIsEnabled().performClick()
        waitFor("작업일지가 저장되었습니다")
        waitFor("주방 상판 실측 완료")
        // Queries today's range only, so the saved log must carry today's date.
        assertTrue(backend("api/projects/p1/work-logs?startDate=$today&endDate=$today").contains("주방 상판 실측 완료"))
    }

    @Test
    fun moreMenuShowsTheUserAndItsRows() {
        staff("더보기")
        waitFor("지식센터")
        rule.onNodeWithText("김현우").assertExists()
        listOf("발주·입고", "알림 설정", "버그 리포트", "사용 매뉴얼").forEach { rule.onNodeWithText(it).assertExists() }
    }
}
