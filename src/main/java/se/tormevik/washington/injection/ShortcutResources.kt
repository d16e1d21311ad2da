package se.tormevik.washington.injection

import androidx.annotation.DrawableRes
import se.tormevik.washington.R

/**
 * Icons of the launcher shortcuts that ShortcutHelper publishes.
 */
class ShortcutResources {
    @DrawableRes
    fun activeTicketIcon(): Int = R.drawable.ic_shortcut_active_ticket

    @DrawableRes
    fun buyTicketIcon(): Int = R.drawable.ic_shortcut_buy_ticket
}
