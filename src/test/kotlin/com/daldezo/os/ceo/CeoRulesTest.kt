/*
 * Feeds fixed lists straight into CeoHomeScreen and CeoDetailScreen, with no backend, to pin down
 * how each CEO KPI is counted. The fields are built so every rule has a member that counts and one
 * that doesn't: staff who logged in today, earlier or never, a customer account, sites in three
 * statuses, one written log, paid and unpaid projects. The home test matches each KPI card by its
 * label together with its figures. The detail test switches one mutable state through the
 * CeoDetail values and waits for idle after each switch before checking.
 */
package com.daldezo.os.ceo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.data.ProjectPaymentSummary
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.screens.CeoDetail
import com.daldezo.os.ui.screens.CeoDetailScreen
import com.daldezo.os.ui.screens.CeoHomeScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules behind the CEO KPIs: unpaid and collection totals, who counts as attended, deployed, without a log. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CeoRulesTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Today as yyyy-MM-dd in the device's zone; logins and collections stamped with it fall on
     * today and in this month.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    /**
     * Staff role by default; a null lastLoginAt means the user never logged in.
     */
    private fun user(id: String, login: String?, role: String = "COMPANY_EMPLOYEE") = TeamUser(id, "이름$id", role, lastLoginAt = login)
    private fun project(id: String, status: String, mgr: String?) =
        ProjectEntity(id, "현장$id", status, null, mgr, mgr?.let { "이름$it" }, null, null, null, null)

    // a logged in today, b yesterday, c never; the customer account is not staff.
    private val team = listOf(user("a", "${today}T01:00:00Z"), user("b", "2000-01-01T01:00:00Z"), user("c", null),
        user("z", "${today}T01:00:00Z", "CUSTOMER"))
    // Only in_progress sites deploy their manager, once per manager: a (two sites) and b.
    private val projects = listOf(project("1", "in_progress", "a"), project("2", "in_progress", "a"),
        project("3", "in_progress", "b"), project("4", "planning", "c"), project("5", "completed", "c"))
    /**
     * Only a has a work log, so among deployed staff b is the one without.
     */
    private val logs = mapOf("a" to WorkLog(createdBy = "a"))
    /**
     * Unpaid total 3,000,000 + 2,000,000 + 0 = 5,000,000, shown as 500만; pending counts 1 + 2 give
     * 3건; p3 owes nothing.
     */
    private val payments = listOf(ProjectPaymentSummary("p1", "가현장", remainingAmount = 3_000_000, pendingCount = 1),
        ProjectPaymentSummary("p2", "나현장", remainingAmount = 2_000_000, pendingCount = 2),
        ProjectPaymentSummary("p3", "다현장", remainingAmount = 0))
    /**
     * Both collected today: 1,000,000 + 2,500,000 = 3,500,000, shown as 350만.
     */
    private val collections = listOf(CollectionItem("가현장", "계약금", today, 1_000_000), CollectionItem("나현장", "잔금", today, 2_500_000))

    /**
     * Fails unless exactly one node shows the text.
     */
    private fun has(text: String) = rule.onNodeWithText(text).assertExists()

    /**
     * Folds every expected figure into one matcher with the label, so label and figures must sit
     * on the same merged node, which is the same card.
     */
    private fun kpi(label: String, vararg shows: String) =
        rule.onNode(shows.fold(hasText(label)) { m, t -> m and hasText(t) }).assertExists()

    @Test
    fun homeKpisFollowTheRules() {
        rule.setContent { CeoHomeScreen(null, payments, collections, projects, null, team, logs, false, {}, {}) }
        kpi("이번 달 매출", "350만")   // sum of this month's collections
        // Three of the five sites are in_progress; planning and completed ones are not counted.
        kpi("진행 현장", "3")
        kpi("미수금", "500만", "3건")  // sum of remaining amounts; pending schedules counted
        kpi("출근", "1/3")           // a, of the three staff
        kpi("현장 투입", "2")         // a and b
        kpi("일지 미작성", "1")        // b
    }

    @Test
    fun detailsListWhoCounts() {
        val item = mutableStateOf(CeoDetail.RECEIVABLE)
        rule.setContent { CeoDetailScreen(item.value, projects, payments, collections, team, logs, false) {} }
        has("500만"); has("가현장"); has("나현장")
        // A project with nothing remaining is left out of the unpaid list.
        rule.onNodeWithText("다현장").assertDoesNotExist()
        item.value = CeoDetail.REVENUE; rule.waitForIdle()
        // Each revenue row shows its kind and the date as MM/DD, cut from today's yyyy-MM-dd.
        has("350만"); has("계약금 · ${today.substring(5, 7)}/${today.substring(8)}")
        item.value = CeoDetail.ATTENDANCE; rule.waitForIdle()
        has("1/3"); has("오늘 로그인")
        // The customer account logged in today but is not counted or listed as staff.
        rule.onNodeWithText("이름z").assertDoesNotExist()
        item.value = CeoDetail.DEPLOYED; rule.waitForIdle()
        // a manages two in-progress sites and b one; c manages only planning and completed sites,
        // so is not deployed.
        has("2개 현장"); has("1개 현장")
        rule.onNodeWithText("이름c").assertDoesNotExist()
        item.value = CeoDetail.NOLOG; rule.waitForIdle()
        // Only deployed staff are listed here: a has written a log and b has not, while c is left
        // out.
        has("작성 완료"); has("미작성")
        rule.onNodeWithText("이름c").assertDoesNotExist()
    }
}
