package se.tormevik.washington.net

import se.tormevik.utilities.Logger
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.sync.SyncTrigger

/**
 * After a (new) registration the app's resources are synced in full: the backend may hold tickets
 * for this device already.
 */
class ResourceSync {
    fun sync(registrationHandler: RegistrationHandler, timeProvider: TimeProvider) {
        Logger.log(TAG, "Resource sync after registration of ${registrationHandler.currentAppInfo?.guid} at ${timeProvider.now()}")
        TicketManager.current().syncTickets(false, SyncTrigger.PULL, true)
    }

    companion object {
        private val TAG = ResourceSync::class.java.simpleName
    }
}
