package se.tormevik.washington.numberregistration

import java.util.regex.Pattern

private const val CODE_LENGTH = 4
/**
 * Matches the first four digits in a row anywhere, for example "Code 123456" gives "1234".
 */
private val DIGIT_PATTERN = Pattern.compile("[\\d]{$CODE_LENGTH}")

fun extractCode(s: String): String? {
    return findCode(s)
}

private fun findCode(message: String): String? {
    val m = DIGIT_PATTERN.matcher(message)
    // Returns null when no four digits appear in a row.
    return if (m.find()) m.group() else null
}
