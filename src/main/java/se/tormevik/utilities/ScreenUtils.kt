package se.tormevik.utilities

import android.app.Activity
import android.view.WindowManager

object ScreenUtils {
    /**
     * Sets the brightness of the activity's window, 0 to 1; a negative value gives the control
     * back to the user's setting.
     */
    @JvmStatic
    fun setBrightness(activity: Activity, brightness: Float) {
        val window = activity.window ?: return
        window.attributes = window.attributes.apply {
            screenBrightness = if (brightness < 0f) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            else brightness.coerceAtMost(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
        }
    }
}
