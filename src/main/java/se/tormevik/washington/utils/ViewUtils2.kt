package se.tormevik.washington.utils

import android.view.View
import android.widget.Button
import android.widget.ImageView

object ViewUtils2 {

    /** Enables or disables the button, dimmed while disabled. */
    @JvmStatic
    fun setButtonEnabled(button: Button, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.5f
    }

    /** Dialog icons are decoration: scaled into their view and skipped by screen readers. */
    @JvmStatic
    fun applyIconStyle(icon: ImageView) {
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        icon.adjustViewBounds = true
        icon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
