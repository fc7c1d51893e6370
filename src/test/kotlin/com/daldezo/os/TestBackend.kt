package com.daldezo.os

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.daldezo.os.data.TokenStore
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** Runs the stand-in backend (stubs/backend) for a test and points the app at it. */
object TestBackend {
    private var proc: Process? = null
    lateinit var baseUrl: String

    /** A fresh backend on a free port (seed: another seed file), stored tokens cleared. */
    fun start(seed: File? = null): String {
        val port = ServerSocket(0).use { it.localPort }
        val pb = ProcessBuilder("node", "stubs/backend/server.js", "$port").redirectErrorStream(true)
        pb.environment()["TZ"] = "Asia/Seoul"
        if (seed != null) pb.environment()["SEED"] = seed.absolutePath
        val p = pb.start().also { proc = it }
        val out = p.inputStream.bufferedReader()
        val first = out.readLine()
        check(first?.startsWith("listening") == true) { "backend did not start: $first" }
        Thread { out.lineSequence().forEach { } }.apply { isDaemon = true }.start()
        baseUrl = "http://127.0.0.1:$port/"
        BuildConfig.API_BASE_URL = baseUrl
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).clear() }
        return baseUrl
    }

    /** The backend as a rule, ordered before the compose rule: MainActivity reads the address as it starts. */
    fun rule(seed: File? = null) = object : ExternalResource() {
        override fun before() { start(seed) }
        override fun after() { stop() }
    }

    fun stop() {
        proc?.run { destroy(); waitFor() }
        proc = null
    }

    /** One HTTP call to the backend: status code and body. */
    fun call(method: String, path: String, token: String? = null, body: String? = null): Pair<Int, String> {
        val c = URL(baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText().orEmpty()
        return code to text
    }

    fun get(path: String, token: String?): String = call("GET", path, token).second

    /** An access token for a seeded user, as the app's login would get it. */
    fun token(email: String, password: String = "pass1234"): String {
        val body = call("POST", "api/auth/login", body = """{"email":"$email","password":"$password"}""").second
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /** Types the credentials on the login screen and waits until the shell replaced it. */
    fun loginAs(rule: AndroidComposeTestRule<*, *>, email: String, password: String = "pass1234") {
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("이메일") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("이메일") and hasSetTextAction()).performTextInput(email)
        rule.onNode(hasText("비밀번호") and hasSetTextAction()).performTextInput(password)
        rule.onNode(hasText("로그인") and hasClickAction()).performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("비밀번호") and hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
    }
}
