/*
 * Renders Aztec barcode matrices as square bitmaps and works out the pixel size to draw them at.
 * resolveSize chooses a base dimension, using pickDimension when both sides are positive, and
 * multiplies it by a fixed factor. matrixToBitmap draws one pixel per module and then enlarges the
 * image by a whole-number factor. createBarcodeBitmap runs a fixed payload through matrixToBitmap
 * and keeps no state between calls.
 */
package se.tormevik.washington.ticket.mtb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import androidx.core.content.ContextCompat

import com.google.zxing.common.BitMatrix

import resources.AppResources
import se.tormevik.utilities.CollectionUtils

import kotlin.math.roundToInt

object BarcodeBitmaps {

    private const val minStandardSize = 159f
    private const val maxStandardSize = 161.5f
    private const val scaleFactor = 1.1811f
    private const val maxPercent = 50

    /**
     * The size is chosen in priority order: width and height when both are positive, then rawSize
     * alone, otherwise size unchanged. Example: width 100, height 120 and rawSize 0 average to
     * 110, and 110 times 1.1811 is 129.9, which rounds to 130.
     */
    fun resolveSize(size: Int, width: Float, height: Float, rawSize: Int): Int {
        return when {
            (width > 0f) && (height > 0f) -> (pickDimension(width, height, rawSize) * scaleFactor).roundToInt()
            (rawSize > 0) -> (rawSize * scaleFactor).roundToInt()
            else -> size
        }
    }

    // Builds the fixed Aztec image and strikes it through with a diagonal line
    fun createBarcodeBitmap(context: Context?, size: Int): Bitmap? {
        val barcode = AztecEncoder.encode(CollectionUtils.hexToBytes("89504e470d0a1a0a0000000d494844520000002c0000002c08060000001e845a010000000473424954080808087c08648800000127494441545885edd74d0e82301086e11741388f3bd75ec1bbbbf122e2c271552408f66f4a21f64b48288499274d435a2829f98348dbdea4ebe4eb3a1ecfdeb5e0345bab6def2edf573f8b779db842aabe5fa5d6e20b9f06b6469ab5d41a2c35d2ac0533e09806d3469ab586f178a0d12045c6e8434e4848f60b96a6b9e484fc8ad4f5d5dc0f6b63abebd7c4ace3fd2e89bde4031679657438a7fc8753a7805327c9e64733d3cdcffe6718b633cb73fbe1a519de0278d6a07a44d28cd711c924173ae8106ab236da76fab682613db40d0b8e60488f76c1820718d2a15db1e00936d182fb40876f429bc5a243b01001867074281622c1e08f8ec1820218dcd1b1585002831dad810545302ca3b5b0a0bc1faefabe42e4313c10796a629345e02050e77694946c316f79739653673054cb0000000049454e44ae426082"), 23, 0, true)
        // If matrixToBitmap returns null, no line is drawn and null is returned.
        return matrixToBitmap(barcode.matrix, size)?.apply {
            with(Canvas(this)) {
                val paint = Paint()
                context?.apply {
                    // With a null context the paint keeps its default colour.
                    paint.color = ContextCompat.getColor(this, AppResources.Strings.color.ticketExpiredText)
                }
                paint.strokeWidth = 5f
                drawLine(0f, this@apply.height.toFloat(), this@apply.width.toFloat(), 0f, paint)
            }
        }
    }

    /**
     * Returns standard when it is positive and either both sides fall between 159 and 161.5 or the
     * average is at most half of standard; otherwise returns the average. Example: sides 60 and 80
     * against 200 average 70, which is 35 percent, so 200 is returned.
     */
    fun pickDimension(width: Float, height: Float, standard: Int): Float {
        val average = (width + height) / 2
        return if ((standard > 0) && (isNearStandardSize(width, height) || (average / standard * 100) <= maxPercent)) {
            standard.toFloat()
        } else {
            average
        }
    }

    private fun isNearStandardSize(width: Float, height: Float): Boolean {
        return (minStandardSize <= width) && (width <= maxStandardSize) &&
                (minStandardSize <= height) && (height <= maxStandardSize)
    }

    fun matrixToBitmap(matrix: BitMatrix?, size: Int): Bitmap? {
        var bitmap: Bitmap? = null
        // A null or zero-width matrix gives null. Only matrix.width is read, so the bitmap is
        // always square.
        if ((matrix != null) && (matrix.width > 0)) {
            val width = matrix.width
            // The factor is at least 1 because size is first raised to width. Example: width 23
            // and size 130 give 5.65, which rounds to 6, so the final image is 138 pixels wide.
            val factor = (size.coerceAtLeast(width).toFloat() / width).roundToInt()
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565).apply {
                for (y in 0 until matrix.width) {
                    for (x in 0 until matrix.width) {
                        if (!matrix[x, y]) {
                            // Only unset modules become white (-1 as a colour int), so set modules
                            // keep the bitmap's initial pixel value.
                            setPixel(x, y, -1)
                        }
                    }
                }
            }
            // This local shadows the matrix parameter, so from here on matrix is the scaling
            // transform.
            val matrix = Matrix()
            matrix.setScale(factor.toFloat(), factor.toFloat())
            // Filtering is off, so the enlarged modules keep hard edges.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }
        return bitmap
    }
}
