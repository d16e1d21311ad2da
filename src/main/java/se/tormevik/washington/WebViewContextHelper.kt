package se.tormevik.washington

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * The context a WebView is created with. On Android 5.0 and 5.1 a WebView given a context whose
 * configuration was changed (AppCompat, a picked locale) fails to inflate, so there it gets a
 * context with the default configuration; elsewhere the context is used as it is.
 */
object WebViewContextHelper {
    @JvmStatic
    fun fixContext(context: Context): Context =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.createConfigurationContext(Configuration())
        } else {
            context
        }
}
