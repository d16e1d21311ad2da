/*
 * Maps a ResourceRecord to a new TicketMetadata by copying eleven same-named fields one to one.
 */
package se.tormevik.washington.ticket.data

/**
 * Any field not assigned here keeps whatever TicketMetadata() sets.
 */
fun ResourceRecord.toTicketMetadata() = TicketMetadata().also {
    it.ticketId = ticketId
    it.dueDate = dueDate
    it.created = created
    it.returned = returned
    it.lastUpdated = lastUpdated
    it.ghostRemovalDate = ghostRemovalDate
    it.transferred = transferred
    it.loanerName = loanerName
    it.loanerPhoneNumber = loanerPhoneNumber
    it.canBeManuallyReturned = canBeManuallyReturned
    it.resourceType = resourceType
}
