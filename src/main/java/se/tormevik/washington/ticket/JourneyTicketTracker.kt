package se.tormevik.washington.ticket

import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import java.util.Collections

/**
 * The ids of the own (not borrowed) tickets, which journeys may be planned with. The store tracks
 * each synced ticket and drops the borrowed and removed ones.
 */
object JourneyTicketTracker {
    private val trackedIds = Collections.synchronizedSet(LinkedHashSet<String>())

    @JvmStatic
    fun track(ticket: PurchaseDataModel) {
        ticket.mtb?.ticketId?.toString()?.let { trackedIds.add(it) }
    }

    @JvmStatic
    fun remove(ticketId: String?) {
        ticketId?.let { trackedIds.remove(it) }
    }

    @JvmStatic
    fun isTracked(ticketId: String): Boolean = trackedIds.contains(ticketId)
}
