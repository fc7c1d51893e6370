/*
 * Drives the whole app as the CEO account against the seeded test backend, checking the home KPIs,
 * each KPI's detail screen, a customer's detail, the project list and finance. Every test signs in
 * through login, which waits for the home header before the first tap, so taps never race the
 * first load. Waiting, counting and system back come from AppTest. Writes are confirmed by reading
 * the backend's API with the CEO token, not only by what the screen shows. The two customer tests
 * share openHanJimin, which scrolls the consult list to one seeded customer and opens their
 * detail.
 */
package com.daldezo.os.ceo

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** CEO jobs against the stand-in backend: home, the six KPI details, customer detail, project list, finance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CeoJobsTest : AppTest() {
    /**
     * Requiring a click action skips plain text nodes that carry the same label, such as a
     * heading, and onFirst keeps the tap working when several clickable nodes match.
     */
    private fun tap(text: String) = rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()

    /**
     * The home header shows only once the first load is done, so no test taps a half-built screen.
     */
    private fun login() {
        TestBackend.loginAs(rule, "ceo@example.com")
        waitFor("오늘 팀 한눈에")
    }

    @Test
    fun homeShowsKpisTodaysConsultsAndSwitchesTabs() {
        login()
        listOf("이번 달 매출", "진행 현장", "미수금", "AI 비서가 오늘을 분석했어요", "출근", "현장 투입", "일지 미작성").forEach { waitFor(it) }
        // 미수금 = p1 21,120,000 + p2 23,100,000 (contract − paid); 출근 = the CEO (just logged in) and 김현우.
        waitFor("4422만"); waitFor("2/3")
        listOf("강수진", "윤태호", "정유나").forEach { waitFor(it) }
        tap("팀 현황"); waitFor("이서준")
        tap("홈"); waitFor("오늘 상담 일정")
        tap("상담 관리"); waitFor("상담일정")
    }

    @Test
    fun eachKpiOpensItsDetail() {
        login()
        val cases = listOf(
            "이번 달 매출" to listOf("이번 달 수금 내역", "이번 달 수금", "2640만"),
            "진행 현장" to listOf("반포 래미안 32평 리모델링", "성수동 카페 인테리어"),
            "미수금" to listOf("미수금 현장", "총 미수금", "2310만"),
            "출근" to listOf("오늘 출근 현황", "오늘 로그인", "미접속"),
            "현장 투입" to listOf("현장 투입 담당자", "1개 현장"),
            "일지 미작성" to listOf("작업일지 미작성", "작성 완료", "미작성"),
        )
        // Each KPI card is opened, its detail checked, then system back must bring home back
        // before the next card, so every pass starts from the same screen.
        for ((kpi, shows) in cases) {
            tap(kpi)
            shows.forEach { waitFor(it) }
            // The in-progress detail lists only sites in that state, so this seeded site, shown
            // elsewhere in the app, must be absent here.
            if (kpi == "진행 현장") assertEquals(0, count("목동 신시가지 욕실 리모델링"))
            back()
            waitFor("오늘 팀 한눈에")
        }
    }

    private fun openHanJimin() {
        login()
        tap("상담"); waitFor("강수진")
        // The consult list, held by its id: once scrolled it no longer holds 강수진.
        val list = rule.onAllNodes(hasScrollToNodeAction() and hasAnyDescendant(hasText("강수진"))).fetchSemanticsNodes().last().id
        rule.onNode(SemanticsMatcher("consult list") { it.id == list }).performScrollToNode(hasText("한지민"))
        rule.onAllNodesWithText("한지민").onFirst().performClick()
        waitFor("계약 상담 진행, 계약서 검토 중")
    }

    @Test
    fun customerDetailHistoryCallAndMemo() {
        openHanJimin()
        waitFor("목동 신시가지 욕실 리모델링")
        tap("전화")
        // Robolectric records the dial intent instead of starting a dialer, so the test reads the
        // action and number back from it.
        val dial = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:010-5555-1105", dial.dataString)
        tap("메모")
        // The memo dialog has a single text field, so matching on set-text action alone finds it.
        rule.onNode(hasSetTextAction()).performTextInput("다음 주 재방문")
        tap("저장")
        waitFor("메모가 저장되었습니다")
        waitFor("다음 주 재방문")
        // The note must reach customer 105's dashboard on the backend, not only the screen.
        assertTrue(TestBackend.get("api/mobile/customer-dashboard/105", TestBackend.token("ceo@example.com")).contains("다음 주 재방문"))
    }

    @Test
    fun customerDetailNewConsultAndManagerAssignment() {
        openHanJimin()
        val token = TestBackend.token("ceo@example.com")
        // Confirming the schedule dialog without changing anything adds one consult with the
        // dialog's defaults.
        tap("일정")
        tap("확인")
        // Waits on the backend until customer 105's dashboard JSON holds two scheduledAt fields,
        // which is the count once the new consult is stored.
        rule.waitUntil(10_000) { Regex("\"scheduledAt\"").findAll(TestBackend.get("api/mobile/customer-dashboard/105", token)).count() == 2 }
        // The button lies below the fold, so it is scrolled into view before the click.
        rule.onNodeWithText("담당자 배정").performScrollTo().performClick()
        rule.onAllNodesWithText("이서준").onFirst().performClick()
        waitFor("담당자가 배정되었습니다")
        // The chosen manager must be written to project p3 on the backend, and the detail then
        // shows it.
        assertTrue(TestBackend.get("api/projects/p3", token).contains("\"managerName\":\"이서준\""))
        waitFor("담당 이서준", substring = true)
    }

    @Test
    fun projectListOpensTheSite() {
        login()
        tap("프로젝트")
        // The project list shows a filter for each status before any site row is checked.
        listOf("진행중", "지연", "준공임박", "완료").forEach { waitFor(it) }
        waitFor("목동 신시가지 욕실 리모델링")
        rule.onNodeWithText("반포 래미안 32평 리모델링").performClick()
        waitFor("현장 상세")
        waitFor("견적")
    }

    @Test
    fun financeShowsTotalsChartAndExpenses() {
        login()
        tap("정산")
        // 집행 지출: the six seeded expenses, 20,800,000 in all.
        listOf("계약 청구액", "집행 지출", "2080만", "월별 지출 추이", "세금계산서 (지출 내역)", "6건", "서초환경").forEach { waitFor(it) }
    }
}
