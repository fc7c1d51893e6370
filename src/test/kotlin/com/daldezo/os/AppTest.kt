package com.daldezo.os

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import org.junit.Rule

/** A job test: a fresh stand-in backend, then MainActivity on it, and the lookups the job tests share. */
abstract class AppTest(seed: File? = null) {
    // The backend must run before the activity starts, because the activity builds Network at once.
    @get:Rule(order = 0)
    val backend = TestBackend.rule(seed)

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    protected fun count(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().size

    protected fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) { count(text, substring) > 0 }

    protected fun waitGone(text: String) = rule.waitUntil(10_000) { count(text) == 0 }

    protected fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
}
