/*
 * A ticket list entry that marks a purchase in progress and carries its click callback.
 */
package se.tormevik.washington.ticket.adapter

class PendingPurchaseItem(val onClickCallback: () -> Unit) : TicketListItem() {
    override val type: TicketListItemType
        get() = TicketListItemType.PENDING_PURCHASE
}
