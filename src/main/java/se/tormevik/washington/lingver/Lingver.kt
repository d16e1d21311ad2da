package se.tormevik.washington.lingver

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the app in the language the user picked, whatever the device's: [setLocale] makes it the
 * default locale and applies it to the application's and the given context's resources (a WebView
 * resets them to the system language when it is created, see WebViewCompat).
 */
class Lingver private constructor() {
    var locale: Locale = Locale.getDefault()
        private set

    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        Locale.setDefault(locale)
        update(context, locale)
        if (context.applicationContext != null && context.applicationContext !== context) {
            update(context.applicationContext, locale)
        }
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private val lingver by lazy { Lingver() }

        @JvmStatic
        fun getInstance(): Lingver = lingver
    }
}
