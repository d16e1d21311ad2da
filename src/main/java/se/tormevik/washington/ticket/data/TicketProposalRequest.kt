package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.purchase.Coordinate

/**
 * Body of v2/TicketProposal.
 */
data class TicketProposalRequest(
    val coordinates: List<Coordinate>?,
    val cityZone: String?,
    val proposalId: String?
)
