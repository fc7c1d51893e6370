/*
 * Drives the CEO's consult tab, with its schedule and customer-list segments, and the team tab
 * through the full app and the seeded backend, on a tall screen. open signs in, taps the tab and,
 * when a segment is given, waits for it and taps it. Writes are checked by reading the backend
 * directly through schedules or a customer dashboard with the CEO token, and launched dial and SMS
 * intents through Robolectric's record of started activities. Two tests switch on Robolectric's
 * activity check to make dialing fail and confirm the screen survives it.
 */
package com.daldezo.os.consult

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** CEO 상담 tab (상담일정 / 고객목록) and 팀 tab jobs, against the seeded stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ConsultJobsTest : AppTest() {
    /**
     * The first clickable node matching m; the text overload builds on this one.
     */
    private fun tap(m: SemanticsMatcher) = rule.onAllNodes(m and hasClickAction()).onFirst().performClick()
    private fun tap(text: String) = tap(hasText(text))
    private fun schedules() = TestBackend.get("api/mobile/customer-dashboard/schedules", TestBackend.token("ceo@example.com"))

    private fun open(tab: String, seg: String? = null) {
        TestBackend.loginAs(rule, "ceo@example.com")
        tap(tab)
        if (seg != null) { waitFor(seg); tap(seg) }
    }

    /** Leads are in once the 신규 stage's rows join the new-lead cards (오민재 shows twice). */
    private fun waitForLeads() = rule.waitUntil(10_000) { count("오민재") == 2 }

    /**
     * Takes the latest recorded intent off Robolectric's record, so each launch is read once, in
     * order.
     */
    private fun started(): Intent = shadowOf(rule.activity).nextStartedActivity

    @Test
    fun dashboardShowsFollowUpsNewEnquiriesAndSchedules() {
        open("상담", "고객목록")
        // Section headers carry their counts from the seed: three follow-ups, two new enquiries,
        // three today, two upcoming.
        waitFor("후속 연락 필요 · 3")
        waitFor("신규 문의 · 2")
        waitFor("오늘 일정 · 3")
        waitFor("다가오는 일정 · 2")
        // The overdue card reads twelve days without an answer after the consult.
        waitFor("상담 후 12일 무응답")
    }

    @Test
    fun switchingStageReloadsTheLeads() {
        open("상담", "고객목록")
        waitForLeads()
        // A lead from another stage is absent until that stage is picked.
        assertEquals(0, count("서하늘"))
        // Picking the 취소 stage must reload the leads and bring that lead in.
        tap("취소")
        waitFor("서하늘")
    }

    @Test
    fun quickMemoOnANewLeadIsSaved() {
        open("상담", "고객목록")
        waitFor("메모 남기기")
        // The first memo button belongs to the first new-lead card.
        tap("메모 남기기")
        rule.onNode(hasSetTextAction()).performTextInput("주말 방문 희망")
        tap("저장")
        // Waits on the backend, not the screen, until customer 101's record holds the note.
        rule.waitUntil(10_000) {
            TestBackend.get("api/mobile/customer-dashboard/101", TestBackend.token("ceo@example.com")).contains("주말 방문 희망")
        }
    }

    @Test
    fun phoneButtonDialsTheOverdueCustomer() {
        open("상담", "고객목록")
        waitFor("상담 후 12일 무응답")
        // The clickable node inside the overdue customer's card is its phone button.
        tap(hasAnyAncestor(hasText("한지민")))
        val intent = started()
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:010-5555-1105", intent.dataString)
        shadowOf(rule.activity.application).checkActivities(true)    // no dialer: the tap does nothing
        // With the dialer gone, the second tap must fail quietly: the card is still shown
        // afterwards.
        tap(hasAnyAncestor(hasText("한지민")))
        waitFor("상담 후 12일 무응답")
    }

    @Test
    fun newScheduleDialogAddsAConsult() {
        open("상담", "고객목록")
        waitForLeads()
        tap("상담일정")
        rule.onNodeWithText("신규 일정", useUnmergedTree = true).performClick() // the FAB merges no text
        waitFor("신규 상담 일정")
        // Adds with the dialog's defaults, without picking anything.
        tap("추가")
        waitFor("상담 일정이 추가되었습니다")
        // Lead 101 must then have exactly two schedules on the backend.
        assertEquals(2, Regex("\"leadId\":101").findAll(schedules()).count())
    }

    @Test
    fun consultTabsSplitUpcomingPastUnassignedDone() {
        open("상담")
        // Seeded counts: five upcoming, one past, two unassigned, one done.
        waitFor("다가오는 5")
        // The past tab holds only past consults, so an upcoming customer is absent.
        tap("지난 1"); waitFor("오민재"); assertEquals(0, count("강수진"))
        tap("미배정 2"); waitFor("정유나")
        // The done tab holds only completed consults; a past one not marked done is absent.
        tap("완료 1"); waitFor("박서연"); assertEquals(0, count("오민재"))
    }

    @Test
    fun markingAConsultDoneMovesItToDone() {
        open("상담")
        waitFor("완료 처리")
        tap("완료 처리")
        waitFor("상담 상태가 변경되었습니다")
        // [^}]* keeps the match inside cs1's own JSON object, so another consult's done status
        // cannot satisfy it.
        rule.waitUntil(10_000) { Regex("\"id\":\"cs1\"[^}]*\"status\":\"done\"").containsMatchIn(schedules()) }
        // The done count goes from one to two.
        waitFor("완료 2")
    }

    @Test
    fun teamBoardSearchesAndFiltersByStatus() {
        open("팀")
        waitFor("현장 2")
        // Filtering to moving members hides those on site.
        tap("이동중 1")
        rule.waitUntil(10_000) { count("이서준") == 0 }
        waitFor("최민수")
        // Back to all before searching, so the status filter does not narrow the search.
        tap("전체 3")
        // A name prefix; every member not matching it must disappear.
        rule.onNode(hasSetTextAction()).performTextInput("이서")
        rule.waitUntil(10_000) { count("최민수") == 0 && count("김현우") == 0 }
        waitFor("이서준")
    }

    @Test
    fun memberCanBeCalledAndTexted() {
        open("팀")
        waitFor("미작성 · 알림 보내기")
        // The call button within this member's row.
        tap(hasContentDescription("전화") and hasAnyAncestor(hasText("이서준")))
        assertEquals("tel:010-1234-0003", started().dataString)
        // The missing-log reminder opens an SMS to the same number the call used.
        tap(hasText("미작성 · 알림 보내기") and hasAnyAncestor(hasText("이서준")))
        val sms = started()
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:010-1234-0003", sms.dataString)
    }

    @Test
    fun memberDetailShowsTilesLogAndRole() {
        open("팀")
        waitFor("김현우")
        tap("김현우")
        waitFor("번호 복사")
        waitFor("업무일지 작성됨")
        waitFor("COMPANY_EMPLOYEE")
        shadowOf(rule.activity.application).checkActivities(true)    // no dialer: the tap does nothing
        tap("전화")
        // The detail is still open, so the failed dial was handled on the screen.
        waitFor("번호 복사")
    }
}
