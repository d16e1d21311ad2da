package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.view.model.ErrorBody

/**
 * Listener of the ticket store (TicketStore fires the first six) and of TicketManager, which
 * passes every store event on and adds the outcome callbacks the waiting workers listen for
 * (TicketFrontService): a finished sync, a signed MTB that arrived or was given up, a device key
 * that arrived or failed.
 */
interface TicketStorageListener {
    fun onTicketsChanged(changed: Boolean, first: Boolean, syncReason: SyncTrigger) {}
    fun onSyncFailed(errorBody: ErrorBody, first: Boolean, syncReason: SyncTrigger) {}
    fun onDeviceKeyFailed() {}
    fun onDeviceKeyReceived() {}
    fun onMtbUpdated(ticketId: String) {}
    fun onMtbCleared(ticketId: String) {}

    fun onTicketSyncFinished(isFullSync: Boolean, isSuccess: Boolean, syncReason: SyncTrigger) {}
    fun onTicketSyncCompleted(errorBody: ErrorBody?, isFullSync: Boolean, syncReason: SyncTrigger) {}
    fun onSignedMtbSyncDone(ticketId: String) {}
    fun onSignedMtbSyncReleased(ticketId: String) {}
    fun onDeviceKeySynced() {}
    fun onDeviceKeyReady() {}
}
