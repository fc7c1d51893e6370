/*
 * Renders ConsultScheduleScreen and TeamScreen directly with hand-built data to fix how consults
 * fall into tabs and how members get a status. It then adds ConsultDedupTest, which runs the full
 * app on an edited copy of the seed. utc stamps times relative to now in UTC, so tab placement
 * does not depend on the day the test runs. The dedup class writes a temporary seed whose
 * consultSchedules list gains one entry at the front and hands that file to AppTest.
 */
package com.daldezo.os.consult

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.TeamUser
import com.daldezo.os.ui.screens.ConsultScheduleScreen
import com.daldezo.os.ui.screens.TeamScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The rules the consult and team screens rest on, fed straight into the screens. */
@RunWith(RobolectricTestRunner::class)
class ConsultRulesTest {
    @get:Rule val rule = createComposeRule()

    /**
     * Passes when at least one node has the text, unlike assertExists which needs exactly one; the
     * text doubles as the failure message.
     */
    private fun has(text: String) = assertTrue(text, rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty())

    /**
     * Offsets now by days × 86,400,000 ms, so -2 is two days before now and 0 is now.
     */
    private fun utc(daysFromNow: Int) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + daysFromNow * 86_400_000L))

    @Test
    fun pastTodayUpcomingAndDoneSplitIntoTheirTabs() {
        val s = listOf(
            DashSchedule(id = "past", scheduledAt = utc(-2), status = "scheduled", managerName = "김"),
            DashSchedule(id = "pastDone", scheduledAt = utc(-2), status = "done", managerName = "김"),
            DashSchedule(id = "today", scheduledAt = utc(0), status = "scheduled", managerName = "김"),
            DashSchedule(id = "later", scheduledAt = utc(2), status = "scheduled"),
        )
        rule.setContent { ConsultScheduleScreen(s, emptyList(), false, { _, _ -> }, {}, {}, null, {}) }
        // The consult due now and the one two days ahead both count as upcoming.
        has("다가오는 2")
        // Only the past scheduled consult; the past one already done goes to the done tab.
        has("지난 1")
        // Only the later consult has no manager.
        has("미배정 1")
        has("완료 1")
    }

    @Test
    fun withNoCustomerTheDialogCannotAdd() {
        rule.setContent { ConsultScheduleScreen(emptyList(), emptyList(), false, { _, _ -> }, {}, {}, null, {}) }
        rule.onNodeWithText("신규 일정", useUnmergedTree = true).performClick()
        // With no customers to pick, the add button stays disabled.
        rule.onNodeWithText("추가").assertIsNotEnabled()
    }

    @Test
    fun onSiteMeansAScheduleCoversToday() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val team = listOf(
            TeamUser("u1", "현장맨", "COMPANY_EMPLOYEE", lastLoginAt = "2000-01-01T00:00:00Z"),
            TeamUser("u2", "이동맨", "COMPANY_EMPLOYEE", lastLoginAt = today + "T01:00:00Z"),
            TeamUser("u3", "부재맨", "COMPANY_EMPLOYEE"),
            TeamUser("c1", "고객님", "CUSTOMER"),
        )
        val schedules = listOf(
            ProcessSchedule(userId = "u1", startDate = "2000-01-01", dueDate = "2999-12-31"),
            ProcessSchedule(userId = "u3", startDate = "2000-01-01", dueDate = "2000-01-02"),
        )
        rule.setContent { TeamScreen(team, emptyMap(), schedules, false) {} }
        // u1 logged in long ago but its schedule covers today, so is on site; u2 logged in today
        // with no covering schedule, so is moving; u3's schedule ended and it never logged in, so
        // is absent; the customer is not counted, so all is 3.
        has("전체 3")
        has("현장 1")
        has("이동중 1")
        has("미출근 1")
    }
}

/** The same consult sent in two of the backend's lists shows once (DataRepository.consultSchedules). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ConsultDedupTest : AppTest(File.createTempFile("seed", ".json").apply {
    /**
     * Rewrites the opening of the consultSchedules array so a consult for lead 107 comes first;
     * the seed path is read relative to the working directory.
     */
    writeText(File("stubs/backend/seed.json").readText().replace("\"consultSchedules\": [",
        "\"consultSchedules\": [{\"id\": \"cs4\", \"leadId\": 107, \"scheduledAt\": \"@3 11:00\", \"status\": \"scheduled\"},"))
}) {
    @Test
    fun aScheduleInTwoListsCountsOnce() {
        TestBackend.loginAs(rule, "ceo@example.com")
        rule.onNode(hasText("상담") and hasClickAction()).performClick()
        // Upcoming stays at five, the count from the unedited seed, and the customer's name
        // appears only once.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("다가오는 5").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, rule.onAllNodesWithText("장현석").fetchSemanticsNodes().size)
    }
}
