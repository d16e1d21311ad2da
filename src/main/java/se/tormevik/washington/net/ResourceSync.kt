package se.tormevik.washington.net

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.sync.SyncTrigger

/**
 * After a (new) registration the app's resources are synced in full: the backend may hold tickets
 * for this device already. The sync is started on the app scope: its own calls pass the registration
 * gate, which holds them until the registration that started it has finished.
 */
class ResourceSync {
    @Volatile
    private var running: Job? = null

    fun sync(registrationHandler: RegistrationHandler, timeProvider: TimeProvider) {
        Logger.log(TAG, "Resource sync after registration of ${registrationHandler.currentAppInfo?.guid} at ${timeProvider.now()}")
        running = ServiceLocator.appScope().launch {
            TicketManager.current().syncTickets(false, SyncTrigger.PULL, true)
        }
    }

    /** Waits until the sync started after the last registration has finished (tests and the start command). */
    suspend fun awaitSync() {
        running?.join()
    }

    companion object {
        private val TAG = ResourceSync::class.java.simpleName
    }
}
