/*
 * Checks, from Java too, whether a text or collection is null or empty.
 */
package se.tormevik.utilities

object Utils {
    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyList(items: Collection<*>?): Boolean = items.isNullOrEmpty()
}
