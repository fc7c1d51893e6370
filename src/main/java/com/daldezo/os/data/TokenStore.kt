/*
 * Keeps login tokens and user details as strings in a preferences DataStore and reads them back.
 * save writes only its non-null arguments, and clear removes every key. Each reader takes the
 * current snapshot of the data flow and returns null for a missing key. The blocking variants wrap
 * the suspend readers for callers outside coroutines.
 */
package com.daldezo.os.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** One store for the app, so every TokenStore instance reads and writes the same file. */
private val Context.dataStore by preferencesDataStore("tokens")

class TokenStore(private val context: Context) {
    private val kAccess = stringPreferencesKey("access_token")
    private val kRefresh = stringPreferencesKey("refresh_token")
    private val kRole = stringPreferencesKey("user_role")
    private val kName = stringPreferencesKey("user_name")
    private val kUserId = stringPreferencesKey("user_id")

    suspend fun save(access: String?, refresh: String?, role: String?, name: String?, userId: String? = null) {
        // A null argument leaves the stored value as it was rather than removing it, so clear is
        // the only way to erase a key.
        context.dataStore.edit { prefs -> if (access != null) prefs[kAccess] = access; if (refresh != null) prefs[kRefresh] = refresh; if (role != null) prefs[kRole] = role; if (name != null) prefs[kName] = name; if (userId != null) prefs[kUserId] = userId }
    }
    suspend fun clear() { context.dataStore.edit { it.clear() } }
    // first() reads one snapshot and then stops collecting, so a later change is not seen by this
    // call.
    suspend fun access(): String? = context.dataStore.data.first()[kAccess]
    suspend fun refresh(): String? = context.dataStore.data.first()[kRefresh]
    suspend fun role(): String? = context.dataStore.data.first()[kRole]
    suspend fun name(): String? = context.dataStore.data.first()[kName]
    suspend fun userId(): String? = context.dataStore.data.first()[kUserId]
    // runBlocking holds the calling thread until the read finishes.
    fun accessBlocking(): String? = runBlocking { access() }
    fun refreshBlocking(): String? = runBlocking { refresh() }
}
