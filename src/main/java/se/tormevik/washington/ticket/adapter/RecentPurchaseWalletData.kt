/*
 * Wraps a purchased ticket as a recent-purchase list entry, with a highlight flag and a button
 * callback. Equality and hash cover the ticket model, highlight, item type and whether the
 * activation mode is known, so a list diff sees a change in any of them. The callback is left out,
 * so items that differ only in callback compare equal.
 */
package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.utils.ActivationUtils

class RecentPurchaseWalletData(
    val purchasedTicketModel: PurchasedTicketModel,
    private val highlighted: Boolean = false,
    val onButtonClickCallback: () -> Unit,
) : TicketListItem() {
    override val type: TicketListItemType = TicketListItemType.RECENT_PURCHASE
    val isHighlighted: Boolean
        get() = highlighted
    /**
     * False only when activation mode is UNDEFINED, and fixed at construction from the model.
     */
    private val hasKnownValidity = purchasedTicketModel.activationMode != ActivationUtils.ActivationMode.UNDEFINED

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RecentPurchaseWalletData

        if (purchasedTicketModel != other.purchasedTicketModel) return false
        if (highlighted != other.highlighted) return false
        if (type != other.type) return false
        if (hasKnownValidity != other.hasKnownValidity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + purchasedTicketModel.hashCode()
        result = 31 * result + highlighted.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + hasKnownValidity.hashCode()
        return result
    }
}
