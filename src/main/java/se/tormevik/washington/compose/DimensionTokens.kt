package se.tormevik.washington.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing steps of the app's Compose screens. */
enum class Spacing(val size: Dp) {
    Small(8.dp),
    Medium(16.dp),
    Large(24.dp)
}

/** The app's spacing for Compose screens. */
object DimensionTokens {
    fun get(spacing: Spacing): Dp = spacing.size

    fun spacing(spacing: Spacing = Spacing.Medium): Dp = spacing.size

    /** Padding between a screen's edge and its content. */
    fun screenPadding(): Dp = Spacing.Medium.size

    /** Space between the items of a list. */
    fun itemSpacing(): Dp = Spacing.Small.size
}
