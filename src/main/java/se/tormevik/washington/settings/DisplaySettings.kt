package se.tormevik.washington.settings

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/** The theme and the screen orientation the user chose in the settings, kept and applied. */
class DisplaySettings(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    var theme: ThemeSetting
        get() = prefs.getString(KEY_THEME, null)?.let { name -> ThemeSetting.values().firstOrNull { it.name == name } }
            ?: ThemeSetting.THEME_DEFAULT
        set(value) = prefs.edit().putString(KEY_THEME, value.name).apply()

    var orientation: ScreenOrientationSetting
        get() = prefs.getString(KEY_ORIENTATION, null)?.let { name -> ScreenOrientationSetting.values().firstOrNull { it.name == name } }
            ?: ScreenOrientationSetting.SYSTEM_DEFAULT
        set(value) = prefs.edit().putString(KEY_ORIENTATION, value.name).apply()

    /** Applies both to the app (night mode) and to [activity] (orientation). */
    fun apply(activity: Activity) {
        AppCompatDelegate.setDefaultNightMode(theme.mode)
        activity.requestedOrientation = orientation.screenOrientation
    }

    private companion object {
        const val FILE = "display_settings"
        const val KEY_THEME = "theme"
        const val KEY_ORIENTATION = "screenOrientation"
    }
}
