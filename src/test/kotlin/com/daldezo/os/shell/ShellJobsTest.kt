/*
 * Exercises the app shell through the full UI: the login form's error, logout, each role's bottom
 * tabs, pull to refresh and the order in which system back closes screens. tab clicks the single
 * node that has both the label and a click action. Tests sign in through TestBackend; two of them
 * also call the backend's API directly, one to read the refusal message and one to add a consult
 * behind the app's back.
 */
package com.daldezo.os.shell

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Shell jobs: log in, log out, each role's tabs, pull to refresh, system back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ShellJobsTest : AppTest() {
    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    @Test
    fun wrongPasswordShowsServerMessage() {
        // Takes the refusal text from the backend itself, so the test follows whatever message it
        // sends.
        val body = TestBackend.call("POST", "api/auth/login", body = """{"email":"kim@example.com","password":"nope"}""").second
        // Group 1 is the message value; the !! fails the test if the body has none.
        val message = Regex("\"message\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        // The login form appears once the app has started with no session.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("이메일") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("이메일") and hasSetTextAction()).performTextInput("kim@example.com")
        rule.onNode(hasText("비밀번호") and hasSetTextAction()).performTextInput("nope")
        rule.onNodeWithText("로그인").performClick()
        waitFor(message)
        // After the refusal the login form stays on screen.
        rule.onNode(hasText("비밀번호") and hasSetTextAction()).assertExists()
    }

    @Test
    fun logoutFromTopBarShowsLogin() {
        TestBackend.loginAs(rule, "ceo@example.com")
        rule.onNodeWithText("로그아웃").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("이메일") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun ceoTabsOpenTheirScreens() {
        TestBackend.loginAs(rule, "ceo@example.com")
        waitFor("오늘 팀 한눈에")
        tab("상담"); waitFor("상담일정"); waitFor("고객목록")
        tab("팀"); waitFor("이서준")
        tab("프로젝트"); waitFor("목동 신시가지 욕실 리모델링")
        tab("정산"); waitFor("집행 지출")
    }

    @Test
    fun staffTabsOpenTheirScreens() {
        TestBackend.loginAs(rule, "kim@example.com")
        waitFor("오늘 일정")
        tab("현장"); waitFor("반포 래미안 32평 리모델링")
        val today = LocalDate.now()
        // The schedule tab's header shows today's month and day.
        tab("일정"); waitFor("${today.monthValue}월 ${today.dayOfMonth}일")
        tab("할 일"); waitFor("도배지 샘플 발송")
        tab("작업일지"); waitFor("현장 탭에서 현장을 먼저 선택", substring = true)
        tab("더보기"); waitFor("지식센터")
    }

    @Test
    fun pullToRefreshShowsNewBackendData() {
        TestBackend.loginAs(rule, "ceo@example.com")
        tab("상담"); waitFor("강수진")
        assertEquals(0, count("박서연"))
        // Earlier today (Korean date) than any seeded consult, so it heads the upcoming list.
        val today = LocalDate.now(ZoneId.of("Asia/Seoul"))
        // Adds a consult for lead 106 that the app has not yet loaded.
        TestBackend.call("POST", "api/mobile/customer-dashboard/schedules", TestBackend.token("ceo@example.com"),
            """{"leadId":106,"scheduledAt":"${today}T00:05:00+09:00","scheduleType":"face_to_face"}""")
        // The first load must have finished: a pull while syncing is ignored.
        rule.waitUntil(10_000) { rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        // Swiping down on the first lazy list triggers the refresh.
        rule.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeDown() }
        // The new customer shows only once the refresh has reloaded from the backend.
        waitFor("박서연")
    }

    @Test
    fun systemBackClosesOverlayThenProjectThenTab() {
        TestBackend.loginAs(rule, "kim@example.com")
        tab("현장"); waitFor("반포 래미안 32평 리모델링")
        rule.onNodeWithText("반포 래미안 32평 리모델링").performClick()
        waitFor("견적")
        // Opens the measurement overlay from inside the site.
        rule.onNodeWithText("측정값", substring = true).performClick()
        waitFor("치수 측정")
        // Each back closes one layer: the overlay, then the site, then the site list, ending on
        // the staff greeting.
        back(); waitGone("치수 측정"); waitFor("견적")
        back(); waitGone("견적"); waitFor("반포 래미안 32평 리모델링")
        back(); waitFor("김현우님")
    }
}
