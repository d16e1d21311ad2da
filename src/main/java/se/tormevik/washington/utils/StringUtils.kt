package se.tormevik.washington.utils

object StringUtils {

    /**
     * The distance text as screen readers should say it: each "N m" becomes [meterText] with N
     * (a format such as "%1$d metres"), e.g. "Walk 350 m" → "Walk 350 metres".
     */
    @JvmStatic
    fun toAccessibleDistance(distanceText: String, meterText: String): String =
        Regex("(\\d+)\\s*m\\b").replace(distanceText) { match ->
            val metres = match.groupValues[1].toInt()
            if (meterText.contains('%')) meterText.format(metres) else "$metres $meterText"
        }

    /** A text from the server as a view can show it: HTML entities and line breaks resolved. */
    @JvmStatic
    fun asAndroidDisplayable(text: String): String =
        androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
}
