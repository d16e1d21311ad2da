/*
 * Flags Xiaomi devices on SDK 30 or higher, evaluated once at object initialisation; the getter
 * returns that stored result.
 */
package se.tormevik.washington.utils

import android.os.Build

object MiuiDeviceCheck {

    private const val ANDROID_R_SDK = 30
    private val xiaomiBrands = listOf("xiaomi")
    private val xiaomiOnAndroidR =
        xiaomiBrands.contains(Build.MANUFACTURER.lowercase()) && Build.VERSION.SDK_INT >= ANDROID_R_SDK

    val willLikelyPromptForPermissionKeepMyAppsRunning: Boolean
        get() = xiaomiOnAndroidR
}
