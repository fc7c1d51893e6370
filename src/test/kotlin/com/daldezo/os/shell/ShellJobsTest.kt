package com.daldezo.os.shell

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.unit.dp
import com.daldezo.os.MainActivity
import com.daldezo.os.TestBackend
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shell jobs: log in, log out, each role's tabs, pull to refresh, system back. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    // The backend must run before the activity starts, because the activity builds Network at once.
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { TestBackend.start() }
        override fun after() { TestBackend.stop() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun count(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().size

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) { count(text, substring) > 0 }

    private fun waitGone(text: String) = rule.waitUntil(10_000) { count(text) == 0 }

    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    private fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val body = TestBackend.call("POST", "api/auth/login", body = """{"email":"kim@example.com","password":"nope"}""").second
        val message = Regex("\"message\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("이메일") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("이메일") and hasSetTextAction()).performTextInput("kim@example.com")
        rule.onNode(hasText("비밀번호") and hasSetTextAction()).performTextInput("nope")
        rule.onNodeWithText("로그인").performClick()
        waitFor(message)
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
        waitFor(CEO_HOME_TEXT, substring = true)
        tab("상담"); waitFor("상담일정"); waitFor("고객목록")
        tab("팀"); waitFor("이서준")
        tab("프로젝트"); waitFor("목동 신시가지 욕실 리모델링")
        tab("정산"); waitFor(FINANCE_TEXT, substring = true)
    }

    @Test
    fun staffTabsOpenTheirScreens() {
        TestBackend.loginAs(rule, "kim@example.com")
        waitFor("빠른 기록")
        tab("현장"); waitFor("반포 래미안 32평 리모델링")
        val today = LocalDate.now()
        tab("일정"); waitFor("${today.monthValue}월 ${today.dayOfMonth}일")
        tab("할 일"); waitFor("도배지 샘플 발송")
        tab("작업일지"); waitFor("새 작업일지")
        tab("더보기"); waitFor("지식센터")
    }

    @Test
    fun pullToRefreshShowsNewBackendData() {
        TestBackend.loginAs(rule, "ceo@example.com")
        tab("상담"); waitFor("상담일정")
        waitFor("윤태호")
        assert(count("박서연") == 0)
        val tomorrow = LocalDate.now().plusDays(1)
        TestBackend.call("POST", "api/mobile/customer-dashboard/schedules", TestBackend.token("ceo@example.com"),
            """{"leadId":106,"scheduledAt":"${tomorrow}T09:00:00+09:00","scheduleType":"face_to_face"}""")
        rule.onAllNodesWithText("윤태호").onFirst().performTouchInput { swipeDown(top, top + 400.dp.toPx()) }
        waitFor("박서연")
    }

    @Test
    fun systemBackClosesOverlayThenProjectThenTab() {
        TestBackend.loginAs(rule, "kim@example.com")
        tab("현장"); waitFor("반포 래미안 32평 리모델링")
        rule.onNodeWithText("반포 래미안 32평 리모델링").performClick()
        waitFor("견적")
        rule.onNodeWithText(MEASURE_BUTTON, substring = true).performClick()
        waitFor("치수 측정")
        back(); waitGone("치수 측정"); waitFor("견적")
        back(); waitGone("견적"); waitFor("반포 래미안 32평 리모델링")
        back(); waitFor("빠른 기록")
    }

    private companion object {
        const val CEO_HOME_TEXT = "TODO"
        const val FINANCE_TEXT = "TODO"
        const val MEASURE_BUTTON = "측정값"
    }
}
