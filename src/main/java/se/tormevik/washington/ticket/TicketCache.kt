package se.tormevik.washington.ticket

import java.util.concurrent.ConcurrentHashMap
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Tickets just activated, received or opened, kept by id so the ticket screen finds them before the
 * next sync stores them.
 */
class TicketCache {
    private val tickets = ConcurrentHashMap<String, TicketViewModel>()

    fun cache(ticket: TicketViewModel) {
        tickets[ticket.id] = ticket
    }

    fun evict(ticketId: String?) {
        ticketId?.let { tickets.remove(it) }
    }

    fun get(ticketId: String): TicketViewModel? = tickets[ticketId]
}
