package se.tormevik.washington.net

import android.content.SharedPreferences

/**
 * Holds the app's security state that requests need: the id of the device key currently stored.
 */
open class AppSecurityManager(private val preferences: SharedPreferences) {

    fun currentDeviceKeyId(): String? = preferences.getString(KEY_DEVICE_KEY_ID, null)

    fun setCurrentDeviceKeyId(id: String?) {
        preferences.edit().putString(KEY_DEVICE_KEY_ID, id).apply()
    }

    companion object {
        private const val KEY_DEVICE_KEY_ID = "currentDeviceKeyId"
    }
}
