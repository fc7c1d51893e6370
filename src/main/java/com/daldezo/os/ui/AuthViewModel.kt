/*
 * Drives sign-in for the UI. bootstrap turns a restored session into LoggedIn or LoggedOut, login
 * wraps a repository call with busy and error flags, and logout ends in LoggedOut. State starts as
 * Loading and leaves it only through these calls.
 */
package com.daldezo.os.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.daldezo.os.data.AppRole
import com.daldezo.os.data.AuthRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthViewModel(private val repo: AuthRepository) : ViewModel() {
    private val _state = MutableStateFlow<AuthState>(AuthState.Loading)
    val state: StateFlow<AuthState> = _state.asStateFlow()

    /**
     * Holds the last login failure message, which is cleared when a new attempt starts.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun bootstrap() {
        viewModelScope.launch {
            val restored = repo.restore()
            _state.value = if (restored != null) AuthState.LoggedIn(AppRole.from(restored.role), restored.name, restored.id) else AuthState.LoggedOut
        }
    }

    fun login(email: String, password: String) {
        // Ignores further calls while a login is running; busy goes back to false after success or
        // failure.
        if (_busy.value) return
        _busy.value = true
        _error.value = null
        viewModelScope.launch {
            // A failure with a null message falls back to a fixed default text.
            repo.login(email, password)
                .onSuccess { me -> _state.value = AuthState.LoggedIn(AppRole.from(me.role), me.name, me.id) }
                .onFailure { _error.value = it.message ?: "로그인에 실패했습니다." }
            _busy.value = false
        }
    }

    fun logout() {
        viewModelScope.launch {
            repo.logout()
            _state.value = AuthState.LoggedOut
        }
    }
}
