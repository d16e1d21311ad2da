/*
 * Describes a plain text list entry through a title resource, an optional header, indicator and
 * badge count, a highlight flag and an optional click action. Every field except onClick takes
 * part in equals and hashCode, so swapping only the action leaves the item equal.
 */
package se.tormevik.washington.ticket.adapter

import androidx.annotation.StringRes

class TextWalletData(
    @StringRes val titleRes: Int,
    @StringRes val headerRes: Int? = null,
    val indicatorRes: Int? = null,
    val badgeCount: Int? = null,
    val isHighlighted: Boolean = false,
    val onClick: (() -> Unit)? = null
) : TicketListItem() {
    override val type: TicketListItemType = TicketListItemType.SIMPLE_TEXT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TextWalletData

        if (titleRes != other.titleRes) return false
        if (headerRes != other.headerRes) return false
        if (indicatorRes != other.indicatorRes) return false
        if (badgeCount != other.badgeCount) return false
        if (isHighlighted != other.isHighlighted) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + titleRes
        // Null optionals add 0, so headerRes null and headerRes 0 hash alike, while equals still
        // tells them apart.
        result = 31 * result + (headerRes ?: 0)
        result = 31 * result + (indicatorRes ?: 0)
        result = 31 * result + (badgeCount ?: 0)
        result = 31 * result + isHighlighted.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
