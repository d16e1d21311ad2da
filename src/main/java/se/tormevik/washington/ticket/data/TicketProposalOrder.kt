package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.purchase.Coordinate

/**
 * Body of a ticket proposal order (PurchaseDataProvider3.requestTicketProposals), written as JSON.
 */
data class TicketProposalOrder(
    val coordinates: List<Coordinate>?,
    val cityZone: String,
    val proposalId: String?
)
