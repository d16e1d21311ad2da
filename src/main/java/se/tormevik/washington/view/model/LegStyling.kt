package se.tormevik.washington.view.model

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

/** How a leg and its line are drawn: the leg's colour as background with readable text on it. */
object LegStyling {

    @JvmStatic
    fun background(leg: LegViewModel, context: Context): Drawable? = ColorDrawable(leg.color)

    /** White on dark leg colours, black on light ones. */
    @JvmStatic
    fun textColor(leg: LegViewModel): Int =
        if (ColorUtils.calculateLuminance(leg.color) < 0.5) Color.WHITE else Color.BLACK

    /** The texts a line is named by on its card: its name. */
    @JvmStatic
    fun createTexts(line: RouteLinkViewModel.LineViewModel, context: Context): List<String> = listOf(line.name)
}
