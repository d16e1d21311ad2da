package se.tormevik.washington

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.injection.ServiceLocator

/**
 * Whether the app may post notifications: from Android 13 the user grants it at run time.
 */
object NotificationPermission {
    private const val PREFERENCES = "notificationPermission"
    private const val KEY_ASKED = "asked"
    private const val REQUEST_CODE = 31

    @JvmStatic
    fun isGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(ServiceLocator.appContext(), Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Asks for the permission where the app first needs it, the first purchase (its confirmation is a
     * notification); once asked, never again.
     */
    @JvmStatic
    fun requestOnce(activity: BaseActivity) {
        val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (isGranted() || preferences.getBoolean(KEY_ASKED, false)) return
        preferences.edit().putBoolean(KEY_ASKED, true).apply()
        activity.requestPermission(Manifest.permission.POST_NOTIFICATIONS, REQUEST_CODE, activity)
    }
}
