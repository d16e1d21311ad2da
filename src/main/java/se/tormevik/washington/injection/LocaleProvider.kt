package se.tormevik.washington.injection

import java.util.Locale

/**
 * The app's locale: the default locale, which Lingver.setLocale makes the language the user picked.
 */
class LocaleProvider {
    fun getLocale(): Locale = Locale.getDefault()

    fun currentLocale(): Locale = getLocale()
}
