package se.tormevik.washington.location

import android.content.Context

/**
 * Remembers across launches whether the location permission was asked for and whether the
 * location settings were checked (LocationActivity reads both in onCreate).
 */
class LocationPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("location_preferences", Context.MODE_PRIVATE)

    fun isPermissionRequested(): Boolean = prefs.getBoolean(KEY_PERMISSION_REQUESTED, false)

    fun markPermissionRequested() {
        prefs.edit().putBoolean(KEY_PERMISSION_REQUESTED, true).apply()
    }

    fun isSettingsChecked(): Boolean = prefs.getBoolean(KEY_SETTINGS_CHECKED, false)

    fun setSettingsChecked(checked: Boolean) {
        prefs.edit().putBoolean(KEY_SETTINGS_CHECKED, checked).apply()
    }

    private companion object {
        const val KEY_PERMISSION_REQUESTED = "permission_requested"
        const val KEY_SETTINGS_CHECKED = "settings_checked"
    }
}
