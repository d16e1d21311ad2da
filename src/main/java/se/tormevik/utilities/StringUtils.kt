/*
 * Answers, from Java too, whether a text is null or empty.
 */
package se.tormevik.utilities

object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
