package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.data.TicketMetadata

/**
 * The stored loan metadata: tickets borrowed from and lent to others.
 */
class TicketMetadataProvider(
    val borrowedTickets: List<TicketMetadata> = emptyList(),
    val lentTickets: List<TicketMetadata> = emptyList()
) {
    fun metadataList(): List<TicketMetadata> = borrowedTickets + lentTickets
}
