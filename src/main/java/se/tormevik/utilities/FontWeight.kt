package se.tormevik.utilities

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView

/** Text weights the app uses, with their CSS/OpenType weight values. */
enum class FontWeight(val weight: Int) {
    NORMAL(400),
    SEMI_BOLD(600),
    BOLD(700)
}

/** The same weights under the name some callers use. */
typealias FontWeight2 = FontWeight

/** Sets the weight of the view's current typeface (bold or normal style below API 28). */
fun TextView.setFontWeight(fontWeight: FontWeight) {
    val base = typeface ?: Typeface.DEFAULT
    typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(base, fontWeight.weight, base.isItalic)
    } else {
        Typeface.create(base, if (fontWeight == FontWeight.NORMAL) Typeface.NORMAL else Typeface.BOLD)
    }
}
