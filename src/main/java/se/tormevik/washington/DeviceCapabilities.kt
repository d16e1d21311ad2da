package se.tormevik.washington

/**
 * What this device lets the app do in the background; purchase notifications need the
 * notification permission.
 */
object DeviceCapabilities {
    @JvmStatic
    fun hasNotificationPermission(): Boolean = NotificationPermission.isGranted()
}
