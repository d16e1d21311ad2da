/*
 * Looks up a ticket or bundle by id, first among borrowed tickets and then among lent tickets, and
 * turns the first match into TicketDetails with a category and status. It returns null when
 * neither list matches.
 */
package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.sync.SyncResourceType
import se.tormevik.washington.view.model.TicketDetails

fun TicketMetadataProvider.mapTicketState(ticketId: String, isBundle: Boolean): TicketDetails? {
    val type = if (isBundle) SyncResourceType.Bundle else SyncResourceType.Ticket

    // If an id appears in both lists, the borrowed entry wins; the resource type is compared with
    // the enum constant's name.
    this.borrowedTickets.find { ticketId == it.ticketId && it.resourceType == type.name }?.let {
        return TicketDetails(
            TicketDetails.Category.BORROWED,
            it.created,
            it.dueDate,
            it.ghostRemovalDate,
            it.returned,
            it.lastUpdated,
            null,
            null,
            if(it.isReturning()) TicketDetails.Status.RETURNING else null
        )
    }

    this.lentTickets.find { ticketId == it.ticketId && it.resourceType == type.name }?.let {
        // Transferring is checked before transferred, so an entry that is both reports
        // TRANSFERRING.
        val status = when {
            it.isTransferring() -> TicketDetails.Status.TRANSFERRING
            it.transferred -> TicketDetails.Status.RECEIVED
            else -> TicketDetails.Status.SENT
        }

        return TicketDetails(
            TicketDetails.Category.LENT,
            it.created,
            it.dueDate,
            it.ghostRemovalDate,
            it.returned,
            it.lastUpdated,
            it.loanerName,
            it.loanerPhoneNumber,
            status
        )
    }

    return null
}
