package se.tormevik.washington.activity.base

import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler

/**
 * Requests a ticket sync for a reason (binding tickets to the account, ...).
 */
object SyncRequester {
    @JvmStatic
    fun request(trigger: SyncTrigger, isFullSync: Boolean) = TicketSyncScheduler.schedule(trigger, isFullSync)
}
