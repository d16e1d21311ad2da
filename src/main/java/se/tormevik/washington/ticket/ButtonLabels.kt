package se.tormevik.washington.ticket

import androidx.annotation.StringRes

/**
 * Texts of a purchase screen's buy button for one payment type; [progressTextId] 0 shows no
 * progress text.
 */
data class ButtonLabels(
    @StringRes val buyButtonLabelId: Int,
    @StringRes val buyAndActivateButtonLabelId: Int,
    @StringRes val progressTextId: Int
)
