/*
 * Draws marker bitmaps on request from the line models stored by putLine, looked up by line id.
 * Each call draws a new bitmap, and most calls also build a map descriptor from it. Sizes are
 * given in dp and turned into pixels with the app context's screen density.
 */
package se.tormevik.washington.vehicleonmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.line.LineModel
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import se.tormevik.washington.injection.ServiceLocator

/**
 * The vehicle-map marker images of each line: a dot in the line's colour (with a pointer at the
 * top when the vehicle has a heading) and a label with the line number. Lines are known once
 * [putLine] has been called for them; an unknown line has no icon.
 */
object MarkerIcons {

    /**
     * The descriptor is null only when vehicleIcon was called with withDescriptor false.
     */
    class Icon(val descriptor: BitmapDescriptor?, val bitmap: Bitmap)

    /**
     * Shared by all callers for the life of the object. A later putLine with the same id replaces
     * the stored line.
     */
    private val lines = HashMap<String, LineModel>()

    fun putLine(line: LineModel) {
        /**
         * A line without an id is not stored, so no icon can be drawn for it.
         */
        line.lineId?.let { lines[it] = line }
    }

    fun vehicleIcon(lineId: String, hasBearing: Boolean, withDescriptor: Boolean = true): Icon? {
        val line = lines[lineId] ?: return null
        // The icon is a 28 dp square, and the dot's radius is 35% of its side. At density 2, for
        // example, that gives a 56 px square and a 19.6 px radius.
        val size = px(28)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = line.color ?: Color.DKGRAY }
        val radius = size * 0.35f
        canvas.drawCircle(size / 2f, size / 2f, radius, paint)
        if (hasBearing) {
            val pointer = Path().apply {
                // The pointer is a triangle with its tip at the middle of the top edge. Its base
                // is one radius wide and sits 2 px below the top of the dot, so it joins the dot.
                moveTo(size / 2f, 0f)
                lineTo(size / 2f - radius / 2f, size / 2f - radius + 2f)
                lineTo(size / 2f + radius / 2f, size / 2f - radius + 2f)
                close()
            }
            canvas.drawPath(pointer, paint)
        }
        // The outline is a 2 dp ring on the dot's edge, drawn after the fill. It does not follow
        // the pointer's edges.
        paint.color = line.outLineColor ?: Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = px(2).toFloat()
        canvas.drawCircle(size / 2f, size / 2f, radius, paint)
        return Icon(if (withDescriptor) BitmapDescriptorFactory.fromBitmap(bitmap) else null, bitmap)
    }

    fun lineNumberIcon(lineId: String, number: String): Icon? {
        val line = lines[lineId] ?: return null
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = line.iconColor ?: Color.WHITE
            textSize = px(12).toFloat()
            textAlign = Paint.Align.CENTER
        }
        // The label is at least 20 dp wide, or else the text width plus 4 dp on each side. At
        // density 2, a 60 px text gives max(40, 76) = 76 px.
        val width = maxOf(px(20), textPaint.measureText(number).toInt() + px(8))
        val height = px(18)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = line.color ?: Color.DKGRAY }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), px(4).toFloat(), px(4).toFloat(), background)
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically in the
        // label.
        canvas.drawText(number, width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint)
        return Icon(BitmapDescriptorFactory.fromBitmap(bitmap), bitmap)
    }

    /**
     * The result is rounded down but never falls below 1 px, so createBitmap always gets a
     * positive size.
     */
    private fun px(dp: Int): Int =
        (dp * ServiceLocator.appContext().resources.displayMetrics.density).toInt().coerceAtLeast(1)
}
