package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.view.model.TravelerType

/**
 * Build a list of purchased ticket entries from the traveller quantities, skipping zero quantities and
 * ordering the entries by traveller type.
 */
fun Map<TravelerType, Int>.toPurchasedTickets(): List<PurchasedTicketModel.PurchasedTicketEntry> {
    // Negative quantities are dropped too. Sorting is stable, so types with equal sort order keep
    // the map's order.
    return entries
        .filter { it.value > 0 }
        .sortedBy { it.key.sortOrder() }
        .map { (travellerType, quantity) ->
            travellerType.toPurchasedTicketEntry(quantity)
        }
}
