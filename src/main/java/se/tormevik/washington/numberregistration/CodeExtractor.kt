/*
 * Finds the first run of four consecutive digits in a message, or null if none.
 */
package se.tormevik.washington.numberregistration

import java.util.regex.Pattern

private const val CODE_LENGTH = 4
private val DIGIT_PATTERN = Pattern.compile("[\\d]{$CODE_LENGTH}")

fun extractCode(message: String): String? {
    return findCode(message)
}

private fun findCode(message: String): String? {
    val matcher = DIGIT_PATTERN.matcher(message)
    // For "x12345" this yields "1234".
    return if (matcher.find()) matcher.group() else null
}
