package se.tormevik.washington.view

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Draws diagonal lines of [thickness] with [gap] between them over a view's bounds. The pattern
 * is anchored to the screen x so neighbouring views line up.
 */
class LinePatternDrawer(private val thickness: Int, private val gap: Int, color: Int) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        strokeWidth = thickness.toFloat()
        style = Paint.Style.STROKE
    }
    private var width = 0
    private var height = 0
    private var startOffset = 0
    private var screenX = 0

    fun setBounds(width: Int, height: Int, startOffset: Int, screenX: Int) {
        this.width = width
        this.height = height
        this.startOffset = startOffset
        this.screenX = screenX
    }

    fun draw(canvas: Canvas) {
        val step = (thickness + gap).coerceAtLeast(1)
        val shift = screenX % step
        canvas.save()
        canvas.clipRect(startOffset, 0, width, height)
        var x = startOffset - shift - height
        while (x < width) {
            canvas.drawLine(x.toFloat(), height.toFloat(), (x + height).toFloat(), 0f, paint)
            x += step
        }
        canvas.restore()
    }
}
