package se.tormevik.washington.activity.base

/**
 * Answer to BaseActivity.requestPermission: [onLocationPermissionChanged] when the permission was
 * granted, [onLocationPermissionResult] when it was not.
 */
interface PermissionCallback {
    fun onLocationPermissionResult(requestCode: Int, permission: String?)

    fun onLocationPermissionChanged(requestCode: Int, permission: String?)
}
