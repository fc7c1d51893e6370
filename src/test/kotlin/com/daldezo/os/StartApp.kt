package com.daldezo.os

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the README's start command: Robolectric stands in for the device. It launches MainActivity
 * (which talks to the backend compiled in with -Dapi.baseUrl), logs in when -Dlogin=email is given, then writes
 * what the screen shows to target/screen.png and prints its text. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        System.getProperty("login")?.let { TestBackend.loginAs(rule, it, System.getProperty("password", "pass1234")) }
        // until the screen has settled: its text unchanged for two seconds
        var last = emptyList<String>()
        var since = System.currentTimeMillis()
        rule.waitUntil(30_000) {
            val now = texts()
            if (now != last) { last = now; since = System.currentTimeMillis() }
            now.isNotEmpty() && System.currentTimeMillis() - since > 2000
        }
        val root: View = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        ImageIO.write(image, "png", File("target/screen.png"))
        println("---- screen (target/screen.png) ----")
        texts().forEach(::println)
    }

    private fun texts(): List<String> =
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
}
