/*
 * Persists a login response, a remember-me model and a base URL across app restarts in two
 * Preferences DataStore files. Objects are written as Gson JSON strings under string keys and
 * parsed back on read, while the base URL is stored as is. Each getter suspends until it has read
 * one snapshot of its store.
 */
package com.misania.lafitah.customer.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.createDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.preferencesKey
import com.google.gson.Gson
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.data.responses.LoginResponse
import kotlinx.coroutines.flow.first

class UserPreferences(val context: Context) {

    /**
     * Holds only the serialized login response, so it is the store that clear() empties.
     */
    private val settingsDataStore: DataStore<Preferences> = context.createDataStore(
            name = "settings"
    )
    /**
     * Holds the remember-me JSON and the base URL, which sit apart from the settings store and so
     * outlive clear().
     */
    private val rememberDataStore: DataStore<Preferences> = context.createDataStore(
            name = "remember"
    )

    private val gson = Gson()


    suspend fun getUserDetail(): LoginResponse? {
        val preferenceKey = preferencesKey<String>(USER_DETAIL)
        // first() reads the current value once rather than observing changes; a missing key yields
        // null, and the let below then returns null without calling Gson.
        val userDetails = settingsDataStore.data.first()[preferenceKey]

        return userDetails?.let { gson.fromJson(it, LoginResponse::class.java) }
    }

    suspend fun saveUserDetail(loginResponse: LoginResponse) {
        val preferenceKey = preferencesKey<String>(USER_DETAIL)
        val userDetails = gson.toJson(loginResponse)

        settingsDataStore.edit { preferences ->
            preferences[preferenceKey] = userDetails
        }
    }


    suspend fun saveUserRemember(remember: RememberModel) {
        val preferenceKey = preferencesKey<String>(USER_REMEMBER)
        val userDetails = gson.toJson(remember)

        rememberDataStore.edit { preferences ->
            preferences[preferenceKey] = userDetails
        }
    }

    suspend fun getUserRemember(): RememberModel? {
        val preferenceKey = preferencesKey<String>(USER_REMEMBER)
        val userDetails = rememberDataStore.data.first()[preferenceKey]

        return userDetails?.let { gson.fromJson(it, RememberModel::class.java) }
    }

    suspend fun saveBaseUrl(baseUrl: String) {
        val preferenceKey = preferencesKey<String>(APP_BASE_URL)
        rememberDataStore.edit { preferences ->
            preferences[preferenceKey] = baseUrl
        }
    }

    suspend fun getBaseUrl(): String {
        val preferenceKey = preferencesKey<String>(APP_BASE_URL)
        // Gives an empty string, not null, when no base URL has been saved yet.
        return rememberDataStore.data.first()[preferenceKey] ?: ""
    }

    /**
     * Only the login response is removed here.
     */
    suspend fun clear() {
        settingsDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    companion object {
        private const val USER_DETAIL = "user_detail"
        private const val USER_REMEMBER = "remember_me"
        private const val APP_BASE_URL = "app_base_url"
    }
}
