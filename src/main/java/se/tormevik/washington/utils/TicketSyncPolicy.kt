package se.tormevik.washington.utils

import se.tormevik.washington.TimeProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager

/** When tickets are synced with the backend. */
object TicketSyncPolicy {

    /** Tickets can be synced once the app is registered with the backend (its requests carry that id). */
    @JvmStatic
    val isSyncEnabled: Boolean
        get() = ServiceLocator.registrationStore().registrationId.isNotEmpty()

    /** A pull is needed when tickets were never synced or the last sync is older than the sync interval. */
    @JvmStatic
    fun isSyncNeeded(): Boolean {
        val lastSync = TicketManager.getInstance().lastSyncTime ?: return true
        return TimeProvider.getInstance().now().time - lastSync.time > ServiceLocator.prefs().syncIntervalMillis()
    }
}
