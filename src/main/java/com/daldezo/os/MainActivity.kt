/*
 * Hosts the app's activity: a hand-written factory builds the AuthViewModel and initializes
 * Network with the same TokenStore, onCreate starts the bootstrap, and the Compose tree renders
 * inside UpdateGate. The view model's state, error and busy flows choose the screen: splash while
 * loading, login when logged out, the main shell when logged in.
 */
package com.daldezo.os

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.daldezo.os.data.AuthRepository
import com.daldezo.os.data.Network
import com.daldezo.os.data.TokenStore
import com.daldezo.os.ui.AuthState
import com.daldezo.os.ui.AuthViewModel
import com.daldezo.os.ui.screens.LoginScreen
import com.daldezo.os.ui.screens.MainShell
import com.daldezo.os.ui.screens.SplashScreen
import com.daldezo.os.ui.theme.IntmOsTheme
import com.daldezo.os.update.UpdateGate

class MainActivity : ComponentActivity() {

    /**
     * The factory runs on the first access to vm, which is vm.bootstrap() in onCreate, so
     * Network.init runs before bootstrap; it ignores modelClass and casts unchecked.
     */
    private val vm: AuthViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val store = TokenStore(applicationContext)
                Network.init(store)
                return AuthViewModel(AuthRepository(store)) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs on every onCreate, including when a recreated activity gets back its retained view
        // model.
        vm.bootstrap()
        setContent {
            IntmOsTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // Update gate wraps all app content.
                    UpdateGate {
                        // These flows are collected only while the lifecycle is at least STARTED.
                        val state by vm.state.collectAsStateWithLifecycle()
                        val error by vm.error.collectAsStateWithLifecycle()
                        val busy by vm.busy.collectAsStateWithLifecycle()
                        // Binding state to s lets the LoggedIn branch smart-cast and read role,
                        // name and userId.
                        when (val s = state) {
                            is AuthState.Loading -> SplashScreen()
                            is AuthState.LoggedOut -> LoginScreen(busy, error, vm::login) {
                            }
                            is AuthState.LoggedIn -> MainShell(s.role, s.name, s.userId, vm::logout)
                        }
                    }
                }
            }
        }
    }
}
