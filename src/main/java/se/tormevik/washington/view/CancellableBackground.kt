/*
 * Draws a line pattern in the cancelled colour only while the view is disabled, and nothing while
 * it is enabled. Thickness, gap and colour are read from resources once in init. Each layout pass
 * hands the drawer the view's size, an optional start offset and the view's horizontal screen
 * position, so drawing relies on a layout having run first.
 */
package se.tormevik.washington.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import se.tormevik.washington.R

class CancellableBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var linePatternDrawer: LinePatternDrawer
    private var borderWidth : Int = 0
    private val locationOnScreen = IntArray(2)
    /**
     * Read only in onLayout, so a change takes effect at the next layout pass rather than
     * immediately.
     */
    var useStartOffset = false

    init {
        val res = context.resources
        borderWidth = res.getDimensionPixelSize(R.dimen.journey_element_border_width)
        val thickness = res.getDimensionPixelSize(R.dimen.cancelled_journey_link_line_thickness)
        val gap = res.getDimensionPixelSize(R.dimen.cancelled_journey_link_line_gap)
        linePatternDrawer = LinePatternDrawer(thickness, gap, ContextCompat.getColor(context, R.color.canceledColor))
    }

    override fun onDraw(canvas: Canvas) {
        if (!isEnabled && canvas != null) {
            linePatternDrawer.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getLocationOnScreen(locationOnScreen)
        // The offset is the border width when useStartOffset is set, otherwise 0; only the x
        // coordinate of the screen location is passed.
        linePatternDrawer.setBounds(right - left, bottom - top, if (useStartOffset) borderWidth else 0, locationOnScreen[0])
    }
}
