package se.tormevik.washington.activity.base

import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler

/**
 * Starts a ticket sync from the screens (full or not).
 */
object TicketSyncRunner {
    @JvmStatic
    fun run(reason: SyncTrigger, isFullSync: Boolean) = TicketSyncScheduler.schedule(reason, isFullSync)
}
