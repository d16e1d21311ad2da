package se.tormevik.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper

/** Helpers for lists, texts and byte strings that may be null, and for other installed apps. */
object CollectionUtils {

    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** The list without null entries; an empty list for null. */
    @JvmStatic
    fun <T> nullSafe(items: List<T?>?): List<T> = items?.filterNotNull() ?: emptyList()

    /** A list (a copy) of the items; an empty list for null. */
    @JvmStatic
    fun <T> asList(items: Collection<T>?): List<T> = items?.toList() ?: emptyList()

    /** A mutable copy of the items; an empty list for null. */
    @JvmStatic
    fun <T> toList(items: Collection<T>?): MutableList<T> = items?.toMutableList() ?: mutableListOf()

    /** Bytes of a hexadecimal string such as "89504e47". */
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Hex string of odd length" }
        return ByteArray(hex.length / 2) { i ->
            ((Character.digit(hex[2 * i], 16) shl 4) + Character.digit(hex[2 * i + 1], 16)).toByte()
        }
    }

    /** Warns when storage work that belongs on a worker thread runs on the main thread. */
    @JvmStatic
    fun checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.w(Logger.currentTag(), "Storage work on the main thread")
        }
    }

    @JvmStatic
    fun isPackageInstalled(packageManager: PackageManager, packageName: String): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the app's page in the store app, or in the browser when there is no store app. */
    @JvmStatic
    fun openStoreListing(context: Context, packageName: String) {
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(flags))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(flags)
            )
        }
    }
}
