package se.tormevik.washington.injection

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own flags in one SharedPreferences file: news items seen (AppNewsItems) and the
 * tester reset requested on tester sign-out (AppUpdateFragment).
 */
class AppPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun setTesterReset(reset: Boolean) = putBoolean(KEY_TESTER_RESET, reset)

    fun isTesterReset(): Boolean = getBoolean(KEY_TESTER_RESET)

    private companion object {
        const val FILE = "app_preferences"
        const val KEY_TESTER_RESET = "tester_reset"
    }
}
