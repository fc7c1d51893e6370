/*
 * Checks request-level rules against an in-process HTTP server on a free local port, which answers
 * every path with an empty JSON object. The server records each request's path and Authorization
 * header in seen. setUp starts it, points BuildConfig.API_BASE_URL at it, clears TokenStore and
 * initialises Network. The tests then compare seen whole, so both the order and the number of
 * requests matter.
 */
package com.daldezo.os.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.daldezo.os.BuildConfig
import com.daldezo.os.data.db.AppDatabase
import com.daldezo.os.data.db.ProjectEntity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules under the jobs, against a local server that records each request's path and Authorization header. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val store = TokenStore(ctx)
    private val seen = mutableListOf<Pair<String, String?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            synchronized(seen) { seen += ex.requestURI.path to ex.requestHeaders.getFirst("Authorization") }
            val b = "{}".toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
    }

    @Before fun setUp() {
        server.start()
        BuildConfig.API_BASE_URL = "http://127.0.0.1:${server.address.port}/"
        // Clears any token a previous test saved.
        runBlocking { store.clear() }
        Network.init(store)
    }
    @After fun tearDown() = server.stop(0)

    @Test fun noTokenMeansNoSessionRequest() = runBlocking {
        // With no token, restore gives null without sending a single request.
        assertNull(AuthRepository(store).restore())
        assertEquals(emptyList<Pair<String, String?>>(), seen)
    }

    @Test fun interceptorLeavesPublicPathsBare() = runBlocking {
        store.save("tok", "ref", "COMPANY_EMPLOYEE", "김현우", "u2")
        Network.auth.login(LoginRequest("kim@example.com", "pass1234"))
        Network.auth.session()
        // Login carries no header although a token is stored; the session call carries it as
        // Bearer.
        assertEquals(listOf("/api/auth/login" to null, "/api/auth/session" to "Bearer tok"), seen)
    }

    @Test fun managerSeesOnlyOwnProjects() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).build()
        fun p(id: String, manager: String) = ProjectEntity(id, id, null, null, manager, null, null, null, null, null)
        db.projectDao().upsert(listOf(p("p1", "u2"), p("p2", "u3")))
        val repo = DataRepository(store, db)
        // A manager with id u2 gets only the projects it manages.
        store.save(null, null, "COMPANY_MANAGER", null, "u2")
        assertEquals(listOf("p1"), repo.projectFlow().first().map { it.id })
        // Other roles see every project, whoever manages it.
        store.save(null, null, "COMPANY_EMPLOYEE", null, null)
        assertEquals(listOf("p1", "p2"), repo.projectFlow().first().map { it.id })
    }
}
