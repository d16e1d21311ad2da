/*
 * Gathers a snapshot of the device and display parameters, and a device id that is created once
 * and then persisted. current() reads them fresh on each call, so rotation or a brightness change
 * shows up in the next snapshot. The Values it returns are strings, ready to be sent as request
 * parameters or turned into a map for comparison.
 */
package se.tormevik.washington.net

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * The device and screen parameters that registration and its updates send.
 */
class DeviceParams(private val context: Context, private val preferences: SharedPreferences) {

    /**
     * Every field is text, so numbers arrive already formatted; only screenBrightness stays an
     * Int, and it is null when it cannot be read.
     */
    data class Values(
        val platform: String,
        val modelName: String,
        val appVersion: String,
        val osVersion: String,
        val osVersionExtra: String,
        val appBuildVersion: String,
        val deviceId: String,
        val heightPx: String,
        val widthPx: String,
        val dpiX: String,
        val dpiY: String,
        val dpiBucket: String,
        val screenBrightness: Int?
    ) {
        /**
         * Leaves out screenBrightness, so a change in brightness alone never changes this map.
         */
        fun asMap(): Map<String, String?> = mapOf(
            "platform" to platform, "modelName" to modelName, "appVersion" to appVersion,
            "osVersion" to osVersion, "osVersionExtra" to osVersionExtra, "appBuildVersion" to appBuildVersion,
            "deviceId" to deviceId, "heightPx" to heightPx, "widthPx" to widthPx, "dpiX" to dpiX,
            "dpiY" to dpiY, "dpiBucket" to dpiBucket
        )
    }

    /** A stable id of this installation (ANDROID_ID when there is one). */
    val deviceId: String
        get() = preferences.getString(KEY_DEVICE_ID, null) ?: run {
            // ANDROID_ID is used when present and non-empty; otherwise a random UUID becomes the
            // id.
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
            // Stored on the first read, so later reads return this same id even if ANDROID_ID
            // changes or a UUID was generated.
            preferences.edit().putString(KEY_DEVICE_ID, id).apply()
            id
        }

    fun current(): Values {
        val metrics = context.resources.displayMetrics
        // If the package lookup fails, appVersion and appBuildVersion fall back to "".
        val packageInfo = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        // Settings.System.getInt throws when the setting is missing; that case becomes a null
        // brightness.
        val brightness = runCatching {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        }.getOrNull()
        // xdpi and ydpi are floats and print with a decimal point (420.0 gives "420.0"), while
        // densityDpi is an Int and prints as "420".
        return Values(
            platform = "Android",
            modelName = Build.MODEL ?: "",
            appVersion = packageInfo?.versionName ?: "",
            osVersion = Build.VERSION.RELEASE ?: "",
            osVersionExtra = Build.VERSION.SDK_INT.toString(),
            appBuildVersion = packageInfo?.let { @Suppress("DEPRECATION") it.versionCode.toString() } ?: "",
            deviceId = deviceId,
            heightPx = metrics.heightPixels.toString(),
            widthPx = metrics.widthPixels.toString(),
            dpiX = metrics.xdpi.toString(),
            dpiY = metrics.ydpi.toString(),
            dpiBucket = metrics.densityDpi.toString(),
            screenBrightness = brightness
        )
    }

    companion object {
        private const val KEY_DEVICE_ID = "registrationDeviceId"
    }
}
