package se.tormevik.washington.ticket

import android.content.Intent
import se.tormevik.washington.injection.ServiceLocator

/**
 * Tells the app that tickets left the wallet (broadcast with their ids).
 */
class TicketNotifier {
    fun notifyRemoved(ticketIds: List<String>) {
        ServiceLocator.appContext().sendBroadcast(
            Intent(ACTION_TICKETS_REMOVED).putStringArrayListExtra(EXTRA_TICKET_IDS, ArrayList(ticketIds))
        )
    }

    companion object {
        const val ACTION_TICKETS_REMOVED = "se.tormevik.washington.TICKETS_REMOVED"
        const val EXTRA_TICKET_IDS = "ticketIds"
    }
}
