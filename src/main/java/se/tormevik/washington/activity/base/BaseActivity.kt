package se.tormevik.washington.activity.base

import android.Manifest
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Base of the app's activities: runtime permission requests with a callback per request code,
 * and the location prompts.
 */
abstract class BaseActivity : AppCompatActivity(), PermissionCallback {

    private val permissionCallbacks = SparseArray<PermissionCallback>()
    private val locationDialogs by lazy { LocationDialogs(this) }

    fun locationDialogs(): LocationDialogs = locationDialogs

    /**
     * Asks for [permission]; the answer goes to [callback] under [requestCode]. An already granted
     * permission is answered at once.
     */
    fun requestPermission(permission: String, requestCode: Int, callback: PermissionCallback) {
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onLocationPermissionChanged(requestCode, permission)
            return
        }
        permissionCallbacks.put(requestCode, callback)
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallbacks.get(requestCode) ?: return
        permissionCallbacks.remove(requestCode)
        val permission = permissions.firstOrNull()
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onLocationPermissionChanged(requestCode, permission)
        } else {
            callback.onLocationPermissionResult(requestCode, permission)
        }
    }

    /**
     * The user accepted the location info dialog: the location permission is asked for.
     */
    open fun onLocationInfoAccepted() {
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LocationActivity.PERMISSION_REQUEST_LOCATION, this)
    }

    override fun onLocationPermissionResult(requestCode: Int, permission: String?) {}

    override fun onLocationPermissionChanged(requestCode: Int, permission: String?) {}
}
