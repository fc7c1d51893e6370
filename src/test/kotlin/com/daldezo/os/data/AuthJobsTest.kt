/*
 * Signs in, restores and signs out through AuthViewModel and AuthRepository against the seeded
 * backend, which is started before each test and stopped after. Every view model is built fresh
 * over a new TokenStore on the same context, so only the saved session carries over between
 * simulated launches. await idles the main looper until the view model's state yields the awaited
 * value.
 */
package com.daldezo.os.data

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.daldezo.os.TestBackend
import com.daldezo.os.data.db.AppDatabase
import com.daldezo.os.ui.AuthState
import com.daldezo.os.ui.AuthViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in jobs through AuthViewModel → AuthRepository → Network against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { TestBackend.start(); Network.init(TokenStore(ctx)) }
    @After fun tearDown() = TestBackend.stop()

    /** A fresh view model, as a new launch of the app makes one. */
    private fun vm() = AuthViewModel(AuthRepository(TokenStore(ctx)))

    /**
     * Up to 500 rounds of idling the main looper then sleeping 20 ms, about ten seconds, before
     * failing.
     */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); get()?.let { return it }; Thread.sleep(20) }
        error("timed out")
    }

    @Test fun logIn() {
        val vm = vm()
        // Spaces around the email must not stop the login.
        vm.login(" kim@example.com ", "pass1234")
        val s = await { vm.state.value as? AuthState.LoggedIn }
        assertEquals(AuthState.LoggedIn(AppRole.STAFF, "김현우", "u2"), s)
    }

    @Test fun restoreSessionAtLaunch() {
        // The first model signs in and saves the session; the second, as a relaunch, must rebuild
        // the same user from storage through bootstrap.
        vm().run { login("ceo@example.com", "pass1234"); await { state.value as? AuthState.LoggedIn } }
        val relaunched = vm()
        relaunched.bootstrap()
        assertEquals(AuthState.LoggedIn(AppRole.CEO, "최민수", "u1"), await { relaunched.state.value as? AuthState.LoggedIn })
    }

    @Test fun logOut() {
        val vm = vm()
        vm.login("lee@example.com", "pass1234")
        await { vm.state.value as? AuthState.LoggedIn }
        vm.logout()
        await { vm.state.value as? AuthState.LoggedOut }
        val relaunched = vm()
        relaunched.bootstrap()
        // After logout nothing is left to restore, so the relaunch ends logged out.
        await { relaunched.state.value as? AuthState.LoggedOut }
    }

    @Test fun loginRefusedShowsServerMessage() {
        val vm = vm()
        vm.login("kim@example.com", "wrong")
        assertEquals("이메일 또는 비밀번호가 올바르지 않습니다.", await { vm.error.value })
        // The refusal leaves the state short of LoggedIn.
        assertTrue(vm.state.value !is AuthState.LoggedIn)
    }

    @Test fun failedCallGivesEmptyList() = runBlocking {
        AuthRepository(TokenStore(ctx)).login("ceo@example.com", "pass1234").getOrThrow()
        val repo = DataRepository(TokenStore(ctx), Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).build())
        assertTrue(repo.team().isNotEmpty())
        // With the backend stopped, team() gives an empty list instead of throwing.
        TestBackend.stop()
        assertEquals(emptyList<TeamUser>(), repo.team())
    }
}
