/*
 * Keeps the login session and a per-install device ID in private SharedPreferences; saveAuth
 * writes all auth fields in one edit, the readers fall back to defaults, and clear wipes
 * everything except the device ID.
 */
package com.renmeria.sigieapafa

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class SessionStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("renmeria_apafa_session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        private set(value) = prefs.edit().putString("token", value).apply()

    var refreshToken: String?
        get() = prefs.getString("refresh_token", null)
        private set(value) = prefs.edit().putString("refresh_token", value).apply()

    val deviceUuid: String
        get() {
            val current = prefs.getString("device_uuid", null)
            // A blank stored value counts as missing, so a fresh ID is generated and persisted on
            // first read.
            if (!current.isNullOrBlank()) return current
            val generated = "renmeria-apafa-${UUID.randomUUID()}"
            prefs.edit().putString("device_uuid", generated).apply()
            return generated
        }

    fun hasSession(): Boolean = !token.isNullOrBlank()

    /**
     * A null argument removes that key, so the matching reader then returns its default.
     */
    fun saveAuth(token: String, refreshToken: String?, parentName: String?, tenantName: String?, currentYear: String?) {
        prefs.edit()
            .putString("token", token)
            .putString("refresh_token", refreshToken)
            .putString("parent_name", parentName)
            .putString("tenant_name", tenantName)
            .putString("current_year", currentYear)
            .apply()
    }

    fun parentName(): String = prefs.getString("parent_name", "Padre de familia") ?: "Padre de familia"
    fun tenantName(): String = prefs.getString("tenant_name", "Institución educativa") ?: "Institución educativa"
    fun currentYear(): String = prefs.getString("current_year", "") ?: ""

    fun clear() {
        // Read before clearing, which also creates the ID if none existed, so it survives logout.
        val device = deviceUuid
        prefs.edit().clear().putString("device_uuid", device).apply()
    }
}
