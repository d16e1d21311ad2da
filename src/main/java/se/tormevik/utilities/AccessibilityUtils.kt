package se.tormevik.utilities

import androidx.annotation.AnyRes

object AccessibilityUtils {
    /** A resource id that may be absent; 0 (no resource) when it is. */
    @JvmStatic
    @AnyRes
    fun nonNullOrZero(@AnyRes resId: Int?): Int = resId ?: 0

    /** The drawable to show; 0 (no image) when none is given. */
    @JvmStatic
    @AnyRes
    fun resolveIconRes(@AnyRes resId: Int?): Int = resId ?: 0
}
