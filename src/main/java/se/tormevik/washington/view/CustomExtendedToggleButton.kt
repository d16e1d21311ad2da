package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton

/**
 * A button of the map search toggle: its label is the picked location, it stays checked while it
 * is the active target, and an indicator icon marks a location that has been set.
 */
class CustomExtendedToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    var isIndicatorShown = false
        private set

    init {
        isCheckable = true
    }

    fun setLocationLabelText(text: String?) {
        this.text = text
    }

    fun setToggled(toggled: Boolean) {
        isChecked = toggled
    }

    fun isToggled(): Boolean = isChecked

    fun showIndicator() {
        isIndicatorShown = true
        iconGravity = ICON_GRAVITY_END
        setIconResource(se.tormevik.washington.R.drawable.ic_location_set)
    }

    fun hideIndicator() {
        isIndicatorShown = false
        icon = null
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (visibility == View.INVISIBLE) View.GONE else visibility)
    }
}
