package se.tormevik.washington.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import se.tormevik.washington.R

object TintUtils {
    /** Tints the view's compound drawables (e.g. an info icon) in its text colour. */
    @JvmStatic
    fun applyTint(view: TextView) {
        TextViewCompat.setCompoundDrawableTintList(view, view.textColors)
    }
}

/**
 * A tint for line and walk icons: the given colour; otherwise the default text colour, or the
 * muted grey of walks when [muted].
 */
fun Context.createTintList(muted: Boolean = false, @ColorInt color: Int? = null): ColorStateList =
    ColorStateList.valueOf(
        color ?: ContextCompat.getColor(this, if (muted) R.color.defaultBarBackgroundColor else R.color.text_default)
    )

/** The colour of a line number; the default text colour when the line has none. */
fun Context.lineColorStateList(@ColorInt color: Int?): ColorStateList = createTintList(color = color)

/**
 * The background of a route row: rows of a stop with several routes are separated by a divider
 * line below each, except the last.
 */
fun routeItemBackground(context: Context, hasMultipleRoutes: Boolean, isLastRoute: Boolean): Drawable {
    val background = ColorDrawable(ContextCompat.getColor(context, R.color.stopBackground))
    if (!hasMultipleRoutes || isLastRoute) return background
    val divider = ColorDrawable(ContextCompat.getColor(context, R.color.bl_divider))
    val height = context.resources.displayMetrics.density.toInt().coerceAtLeast(1)
    return LayerDrawable(arrayOf(divider, background)).apply {
        setLayerInset(1, 0, 0, 0, height)
    }
}
