/*
 * Puts the reason's enum name and the full-sync flag into the work data and queues the
 * start-ticket-sync action. Because isFullSync defaults to false, Java callers also get a
 * one-argument overload.
 */
package se.tormevik.washington.ticket.sync

import androidx.work.Data
import se.tormevik.washington.ticket.storage.TicketFrontService

/**
 * Asks TicketFrontService for a ticket sync with the given reason.
 */
object TicketSyncScheduler {
    @JvmStatic
    @JvmOverloads
    fun schedule(reason: SyncTrigger, isFullSync: Boolean = false) {
        val data = Data.Builder()
            .putString(TicketFrontService.KEY_SYNC_REASON, reason.name)
            .putBoolean(TicketFrontService.IS_FULL_SYNC, isFullSync)
            .build()
        TicketFrontService.enqueueWork(TicketFrontService.ACTION_START_TICKET_SYNC, data)
    }
}
