/*
 * Shows toasts. ToastUtils passes the text to the package-level showToast function, and DebugToast
 * shows a short toast only in debuggable builds.
 */
package se.tormevik.utilities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, text: String) = se.tormevik.utilities.showToast(context, text)
}

/** Toasts for developers: shown only when the app is debuggable. */
object DebugToast {
    @JvmStatic
    fun show(context: Context, text: String) {
        // The flag comes from the app's own info, so release builds skip the toast without a sign.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
