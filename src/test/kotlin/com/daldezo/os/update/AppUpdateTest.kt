/*
 * Runs UpdateGate against TestBackend started from a copy of the seed that offers version 1.1. The
 * optional offer is followed through download to the install intent. The forced offer must show no
 * dismiss option.
 */
package com.daldezo.os.update

import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.daldezo.os.TestBackend
import com.daldezo.os.data.Network
import com.daldezo.os.data.TokenStore
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** UpdateGate → AppUpdater against the stand-in backend offering version 1.1. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @get:Rule val rule = createComposeRule()

    /**
     * Rewrites the seed's appVersion in a temp copy and starts the backend from it. Network is set
     * up before composing, and the test then waits up to 10 s for the offer text.
     */
    private fun offer(force: Boolean) {
        val seed = JSONObject(File("stubs/backend/seed.json").readText())
        seed.getJSONObject("appVersion").put("latestVersion", "1.1").put("isForceUpdate", force)
        val f = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        TestBackend.start(f)
        Network.init(TokenStore(ApplicationProvider.getApplicationContext()))
        rule.setContent { UpdateGate { } }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("새 버전 1.1", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Stopping the backend after each test lets the next test start one from its own seed.
     */
    @After fun tearDown() = TestBackend.stop()

    @Test fun checkDownloadAndInstall() {
        offer(force = false)
        rule.onNodeWithText("나중에").assertExists()
        rule.onNodeWithText("지금 업데이트").performClick()
        val app = RuntimeEnvironment.getApplication()
        var started: Intent? = null
        // nextStartedActivity removes the recorded intent when read, so the first non-null result
        // is kept with ?:.
        rule.waitUntil(10_000) { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("application/vnd.android.package-archive", started!!.type)
        // The install intent points to the APK through the app's FileProvider URI.
        assertEquals("com.daldezo.os.fileprovider", started!!.data!!.authority)
        // The download must be a non-empty file under filesDir/updates, named after the offered
        // version.
        assertTrue(File(app.filesDir, "updates/update-1.1.apk").length() > 0)
    }

    @Test fun forcedUpdateCannotBeDismissed() {
        offer(force = true)
        rule.onNodeWithText("(필수 업데이트)", substring = true).assertExists()
        rule.onNodeWithText("나중에").assertDoesNotExist()
    }
}
