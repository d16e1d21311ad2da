/*
 * Holds the display data for one route passing: time left, line and stop labels, icon and colours,
 * plus a map bitmap, rotation and alpha.
 */
package se.tormevik.washington.data.model

import android.content.res.ColorStateList
import android.graphics.Bitmap

/**
 * Defaults give no bitmap, no icon colour, zero rotation and alpha, and a previousRotation of 0f
 * even though that field is nullable.
 */
data class RoutePassingViewModel(
    val timeLeft: String?,
    val routeLinkKey: String?,
    val runNumber: String?,
    val lineNumber: String,
    val displayLineNumber: String?,
    val stopPosition: String?,
    val iconRes: Int,
    val color: ColorStateList,
    val iconColor: Int? = null,
    val towards: String?,
    val visibleOnMap: Bitmap? = null,
    val rotation: Float = 0f,
    val previousRotation: Float? = 0f,
    val alpha: Float = 0f
) {
    // The names RoutePassingAdapter reads, over this model's fields.
    val waitingLinePosition: Float? get() = previousRotation
    /**
     * kotlin.math.round rounds halves to even, so a rotation of 2.5f gives 2 and 3.5f gives 4.
     */
    val compassRotation: Int get() = kotlin.math.round(rotation).toInt()
    val waitingLineBitmap: Bitmap? get() = visibleOnMap
    val waitingLineAlpha: Float get() = alpha
    val lineNumberColor: Int? get() = iconColor
    val lineTypeIcon: Int get() = iconRes
    val transportModeColorList: ColorStateList get() = color
    val departurePointName: String? get() = stopPosition
    val lineDirection: String? get() = towards
}
