/*
 * Runs the site screen through the full app as the staff account, and once as the CEO from the
 * project tab, against the seeded backend. openSite signs in, opens the site tab, picks the seeded
 * site and waits for its overview header. Backend state is read with the staff token through api,
 * and state no node shows is read from the activity's DataViewModel or the latest toast through
 * until, which runs the main looper between checks. Failure paths stop the backend mid-test, so
 * the next save fails and the screen's rollback or reload is checked.
 */
package com.daldezo.os.site

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.daldezo.os.AppTest
import com.daldezo.os.TestBackend
import com.daldezo.os.ui.DataViewModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Site jobs through SiteScreen as the shell joins it: staff 현장 tab, CEO 프로젝트 tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SiteJobsTest : AppTest() {
    /**
     * The seeded site every test opens.
     */
    private val site = "반포 래미안 32평 리모델링"

    /**
     * Takes the first node with the text, clickable or not, since labels repeat across cards.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    /** A site tab: the tab row scrolls sideways, so bring the tab into view first. */
    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction()).performScrollTo().performClick()

    /**
     * Assumes one scroll container on screen; onNode fails if there are several.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * Reads the backend as the staff account.
     */
    private fun api(path: String) = TestBackend.get(path, TestBackend.token("kim@example.com"))

    /**
     * ViewModelProvider on the activity returns the DataViewModel its screens already hold, so
     * tests see the same state.
     */
    private fun vm() = ViewModelProvider(rule.activity)[DataViewModel::class.java]

    /** Waits for state that no node shows (toasts, the view model): lets the main looper run between checks. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    /** Staff: 현장 tab, pick the site, wait for its overview. */
    private fun openSite() {
        TestBackend.loginAs(rule, "kim@example.com")
        rule.onNode(hasText("현장") and hasClickAction()).performClick()
        waitFor(site)
        click(site)
        // The overview header reads 25 days left and process 2 of 6.
        waitFor("잔여 25일 · 공정 2/6")
    }

    /**
     * The toggleable node beside the item's text is its checkbox.
     */
    private fun checkbox(item: String) = rule.onNode(isToggleable() and hasAnySibling(hasText(item)))

    @Test
    fun siteListAndPickingASite() {
        TestBackend.loginAs(rule, "kim@example.com")
        rule.onNode(hasText("현장") and hasClickAction()).performClick()
        waitFor("현장 4곳")
        waitFor("목동 신시가지 욕실 리모델링")
        click(site)
        waitFor("잔여 25일 · 공정 2/6")
        // Each site tab label must appear exactly once.
        listOf("개요", "견적", "자료", "지출", "발주", "고객대응", "메모").forEach { assertEquals(it, 1, count(it)) }
    }

    @Test
    fun ceoOpensTheSameSiteFromProjects() {
        TestBackend.loginAs(rule, "ceo@example.com")
        rule.onNode(hasText("프로젝트") and hasClickAction()).performClick()
        waitFor(site)
        click(site)
        waitFor("잔여 25일 · 공정 2/6")
    }

    @Test
    fun overviewShowsProgressCalendarAndChecklistPreview() {
        openSite()
        waitFor("33%")                                   // detail.progress (2 of 6 processes) wins over the checklist's 50 %
        // Expanding the calendar to four weeks flips the button's label to folding back to two.
        waitFor("4주 펼치기"); click("4주 펼치기"); waitFor("2주로 접기")
        waitFor("· 4주", substring = true)
        // Three of the six checklist items are done.
        scrollTo("체크리스트"); waitFor("3/6 완료")
        scrollTo("타일 줄눈 색상 고객 확인")
        scrollTo("전체 6개 보기")
        assertEquals(0, count("도배지 품번 확정"))           // only the first four items are listed inline
    }

    @Test
    fun tappingABarMovesTheProcessAndAFailedSavePutsItBack() {
        openSite()
        // The lazy .*? stops at ps3's own first startDate.
        fun tileStart() = Regex("\"id\":\"ps3\".*?\"startDate\":\"([0-9-]+)\"").find(api("api/projects/p1/process-schedule"))!!.groupValues[1]
        // A tap on the bar moves it one day later, so the expected start is the current one plus
        // one day.
        val moved = LocalDate.parse(tileStart()).plusDays(1).toString()
        waitFor("타일"); click("타일")
        until { ShadowToast.getTextOfLatestToast() == "일정이 저장되었습니다" }
        assertEquals(moved, tileStart())
        // From here every save fails.
        TestBackend.stop()
        click("타일")
        until { ShadowToast.getTextOfLatestToast()?.startsWith("일정 저장 실패 — 원위치로 되돌렸습니다") == true }
        // After the failed save the bar is back where the first tap left it, not a further day on.
        assertEquals(moved, vm().gantt.value.first { it.id == "ps3" }.startDate)
    }

    @Test
    fun tickingAChecklistItemSavesItAndAFailedSaveReloads() {
        openSite()
        until { vm().gantt.value.isNotEmpty() }                          // the Gantt card lands above the checklist rows
        scrollTo("타일 줄눈 색상 고객 확인")
        checkbox("타일 줄눈 색상 고객 확인").performClick()
        // ck4 must be stored as completed on the backend.
        rule.waitUntil(10_000) { api("api/projects/p1/checklist").contains("\"id\":\"ck4\",\"projectId\":\"p1\",\"content\":\"타일 줄눈 색상 고객 확인\",\"isCompleted\":true") }
        TestBackend.stop()
        checkbox("욕실 방수 2차 테스트").performClick()                 // optimistic untick, the save fails, the list reloads
        // ck3 ends completed again once the failed untick is undone.
        until { vm().checklist.value.none { it.id == "ck3" && !it.isCompleted } }
    }

    @Test
    fun estimatesPhotosExpensesAndMemoTabs() {
        openSite()
        // Two estimates, the latest version shown with its total.
        tab("견적"); waitFor("견적서 2건"); waitFor("반포 32평 견적 v2"); waitFor("5280만원")
        tab("자료"); waitFor("욕실"); waitFor("거실")
        rule.onNodeWithContentDescription("촬영").assertExists()
        // Three expenses totalling 870만원.
        tab("지출"); waitFor("지출 3건 · 합계 870만원"); waitFor("대림타일")
        tab("메모"); waitFor("활동·메모 3건"); waitFor("고객 요청 메모"); waitFor("안방 붙박이장 손잡이는 매립형으로")
    }

    @Test
    fun purchaseOrdersAndCustomerResponsesFilterByTheirLabels() {
        openSite()
        tab("발주"); waitFor("한샘 주방가구"); waitFor("영림 도어")
        // The furniture filter hides door orders.
        click("가구"); rule.waitUntil(10_000) { count("영림 도어") == 0 }
        waitFor("가구 · 품목 5개", substring = true)
        // The door filter brings door orders back and hides furniture.
        click("도어"); waitFor("영림 도어"); assertEquals(0, count("한샘 주방가구"))
        tab("고객대응"); waitFor("욕실 수전 교체 요청"); waitFor("입주 가능 날짜 문의")
        // The defect filter leaves only defect responses.
        click("하자"); waitFor("거실 걸레받이 들뜸"); waitFor("하자 · ", substring = true)
        assertEquals(0, count("욕실 수전 교체 요청")); assertEquals(0, count("입주 가능 날짜 문의"))
    }

    @Test
    fun fullChecklistScreenListsAndTicksEveryItem() {
        openSite()
        // Tapping the checklist count opens the full checklist screen.
        scrollTo("3/6 완료"); click("3/6 완료")
        waitFor("Checklist de medidas")
        waitFor("도배지 품번 확정")
        checkbox("도배지 품번 확정").performClick()
        rule.waitUntil(10_000) { api("api/projects/p1/checklist").contains("\"content\":\"도배지 품번 확정\",\"isCompleted\":true") }
        // Ticking one more makes four of six.
        waitFor("4 de 6 itens concluidos")
        // The back icon closes the full checklist.
        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.waitUntil(10_000) { count("Checklist de medidas") == 0 }
    }

    @Test
    fun takenAndChosenPhotosUploadToTheChosenSpace() {
        openSite()
        click("📷 현장 사진 등록 (예정)")
        waitFor("공간을 고르고 촬영하세요 · 여러 장 찍을 수 있어요")
        click("주방")
        rule.onNode(hasClickAction() and hasAnySibling(hasContentDescription("갤러리")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            .performClick()                                                   // the shutter
        val shadow = shadowOf(rule.activity)
        // The shutter launches the camera for a result, and Robolectric records that intent.
        val camera = shadow.nextStartedActivityForResult.intent
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.action)
        val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // The camera's thumbnail comes back in the data extra; results are delivered on the UI
        // thread.
        rule.runOnUiThread { shadow.receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", bmp)) }
        rule.onNodeWithContentDescription("갤러리").performClick()
        val gallery = shadow.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        val uri = Uri.parse("content://test/picked.jpg")
        val jpeg = ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The content resolver serves the JPEG bytes for the picked uri.
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(jpeg))
        rule.runOnUiThread { shadow.receiveResult(gallery, Activity.RESULT_OK, Intent().setData(uri)) }
        // Both the taken and the picked photo wait to upload.
        waitFor("최신 사진 1장 업로드 (2장 중)")
        click("최신 사진 1장 업로드 (2장 중)")
        waitFor("사진이 업로드되었습니다")
        waitFor("사진을 촬영하세요")
        val photos = api("api/projects/p1/photos")
        // Both photos are stored on the backend under the chosen space.
        assertEquals(2, Regex("\"locationName\":\"주방\"").findAll(photos).count())
        // After the upload the capture prompt is disabled again.
        rule.onNodeWithText("사진을 촬영하세요").assertIsNotEnabled()
    }

    @Test
    fun savingMeasurementsNeedsANumberAndStoresThemOnTheSpace() {
        openSite()
        click("📊 측정값 입력 (예정)")
        waitFor("치수 측정")
        click("주방")
        // Saving stays disabled before any number is entered.
        rule.onNodeWithText("치수 저장").assertIsNotEnabled()
        rule.onNode(hasText("가로 (mm)") and hasSetTextAction()).performTextInput("3000")
        rule.onNode(hasText("세로 (mm)") and hasSetTextAction()).performTextInput("2500")
        // 3000 mm × 2500 mm is 3 m × 2.5 m, shown as 7.50 ㎡.
        waitFor("7.50 ㎡")
        rule.onNodeWithText("치수 저장").assertIsEnabled().performClick()
        waitFor("실측값이 저장되었습니다")
        // The dimensions are stored as the space's description.
        assertTrue(api("api/projects/p1/locations").contains("\"name\":\"주방\",\"description\":\"가로 3000 · 세로 2500 mm\""))
    }
}
