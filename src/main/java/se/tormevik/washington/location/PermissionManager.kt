package se.tormevik.washington.location

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.Status

/**
 * Runtime permission checks and the Play-services location settings resolution.
 */
class PermissionManager {

    fun hasPermission(permission: String, activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Shows the system dialog that lets the user turn on what the location request needs; the
     * answer comes back to the activity's onActivityResult under [requestCode]. A status without a
     * resolution has nothing to show. Throws IntentSender.SendIntentException when the dialog can't
     * be started.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resolveLocationSettings(activity: Activity, status: Status, hasActiveLocation: Boolean, requestCode: Int) {
        if (status.hasResolution()) {
            status.startResolutionForResult(activity, requestCode)
        }
    }
}
