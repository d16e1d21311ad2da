package se.tormevik.washington

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import se.tormevik.washington.injection.ServiceLocator

/**
 * Whether the app may post notifications: from Android 13 the user grants it at run time.
 */
object NotificationPermission {
    @JvmStatic
    fun isGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(ServiceLocator.appContext(), Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
}
