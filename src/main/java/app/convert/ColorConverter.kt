package app.convert

import android.graphics.Color

/**
 * Parses a colour hex string from the backend ("#RRGGBB", "#AARRGGBB", also without "#") into a
 * colour int. A missing or unreadable value gives transparent.
 */
class ColorConverter : Converter<String?, Int> {
    override fun convert(dataModel: String?): Int {
        val hex = dataModel?.trim().orEmpty()
        if (hex.isEmpty()) return Color.TRANSPARENT
        return try {
            Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
    }
}
