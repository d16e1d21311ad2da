package se.tormevik.washington.language

import java.util.Locale
import se.tormevik.washington.lingver.Lingver

/**
 * The app's language, as the key its localized texts are stored under (the language code of the
 * app's locale, e.g. "sv" or "en"); Swedish when no locale is set.
 */
object Language {

    @JvmStatic
    fun defaultLocale(): Locale = Locale("sv", "SE")

    @JvmStatic
    fun currentKey(): String = Lingver.getInstance().locale.language.ifEmpty { defaultLocale().language }

    @JvmStatic
    fun current(): String = currentKey()

    @JvmStatic
    fun getCurrentLanguage(): String = currentKey()

    @JvmStatic
    fun currentLanguageString(): String = currentKey()
}
