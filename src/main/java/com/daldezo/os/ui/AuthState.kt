/*
 * Sign-in states the UI observes; Loading lasts until a restore or login resolves.
 */
package com.daldezo.os.ui

import com.daldezo.os.data.AppRole

sealed interface AuthState {
    data object Loading : AuthState
    data object LoggedOut : AuthState
    data class LoggedIn(val role: AppRole, val name: String, val userId: String) : AuthState
}
