package se.tormevik.washington.ticket

import java.util.Date
import se.tormevik.utilities.Logger
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ShortcutHelper
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.data.BarcodeKind
import se.tormevik.washington.ticket.data.TicketMetadata
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.storage.TicketStorage
import se.tormevik.washington.ticket.storage.TicketStore
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSynchronizer
import se.tormevik.washington.utils.DeviceIds
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The one entry to the ticket wallet: it builds the TicketStore over TicketStorage, starts syncs,
 * and passes the store's events on to its listeners with the outcome callbacks the waiting
 * workers need (onTicketSyncFinished, onSignedMtbSyncDone, onDeviceKeySynced, ...).
 */
class TicketManager internal constructor(
    val storage: TicketStorage,
    storeFactory: (TicketStorage) -> TicketStore
) : TicketStorageListener {

    val store: TicketStore = storeFactory(storage)
    private val listeners = ArrayList<TicketStorageListener>()
    private val pendingFullSyncs = HashMap<SyncTrigger, Boolean>()
    private val pendingSignedMtbIds = HashMap<Any, String>()

    init {
        store.addListener(this)
    }

    var lastSyncTime: Date?
        get() = storage.loadDate(KEY_LAST_SYNC)
        set(value) = storage.saveDate(KEY_LAST_SYNC, value)

    var firstSyncTime: Date?
        get() = storage.loadDate(KEY_FIRST_SYNC)
        set(value) = storage.saveDate(KEY_FIRST_SYNC, value)

    /** When the last full (all resources) sync succeeded. */
    fun getLastFullSyncTime(): Date? = storage.loadDate(KEY_LAST_FULL_SYNC)

    /** When a signed MTB last arrived for any ticket. */
    var lastMtbSyncTime: Date? = null
        private set

    val hasTickets: Boolean
        get() = store.getTickets().isNotEmpty()

    fun hasAnyTickets(): Boolean = hasTickets

    fun getTicketCount(): Int = store.getTickets().size

    fun getTicketViewModels(): List<TicketViewModel> = store.getTickets()

    fun getTicketViewModel(ticketId: String): TicketViewModel? = store.findTicket(ticketId)

    fun activeTickets(): List<TicketViewModel> = store.getTicketsInState(TicketStatus.ACTIVE)

    /** The active ticket that expires first, or null when none is active. */
    fun getActiveTicket(): TicketViewModel? = activeTickets().sortByState(TicketStatus.ACTIVE).firstOrNull()

    /** An expiry check is needed while some ticket is active. */
    fun isExpiryCheckNeeded(): Boolean = activeTickets().isNotEmpty()

    fun reloadTickets() = store.loadTickets(true)

    fun addListener(listener: TicketStorageListener) {
        synchronized(listeners) { if (!listeners.contains(listener)) listeners.add(listener) }
    }

    fun removeListener(listener: TicketStorageListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun forEachListener(block: (TicketStorageListener) -> Unit) {
        val snapshot = synchronized(listeners) { ArrayList(listeners) }
        snapshot.forEach(block)
    }

    //region sync

    /**
     * Syncs the tickets with the backend. The store removes the tickets marked for removal first,
     * then asks the synchronizer; the outcome arrives as onTicketsChanged or onSyncFailed.
     */
    @JvmOverloads
    fun syncTickets(showProgress: Boolean, reason: SyncTrigger = SyncTrigger.USER, isFullSync: Boolean = false) {
        Logger.debug(TAG, "Ticket sync requested: $reason full=$isFullSync progress=$showProgress")
        synchronized(pendingFullSyncs) { pendingFullSyncs[reason] = isFullSync }
        storage.fullSyncRequested = isFullSync || storage.fullSyncRequested
        store.onTicketsRemoved(reason, lastSyncTime == null)
    }

    /** Forgets the tickets bound through the account (connected), then syncs again. */
    fun clearConnectedTicketsAndSync(reason: SyncTrigger, isFullSync: Boolean) {
        store.clearTickets()
        syncTickets(false, reason, isFullSync)
    }

    fun setFullSyncPending(pending: Boolean) {
        storage.fullSyncRequested = pending
    }

    //endregion

    //region ticket changes

    /** Stores a ticket that was bought, activated or received outside a sync. */
    fun storeTicket(ticket: TicketViewModel) = store.putTicket(ticket)

    fun addTicket(ticket: TicketViewModel) = storeTicket(ticket)

    /**
     * After a ticket changed state: optionally syncs its signed MTB now, (re)schedules its MTB
     * syncs and refreshes the active-ticket shortcut.
     */
    fun updateTicketState(ticketId: String, syncNow: Boolean, alignWithRounds: Boolean, syncWhenIntervalsHavePassed: Boolean) {
        store.scheduleAztecSync(ticketId, syncNow, alignWithRounds, syncWhenIntervalsHavePassed)
        if (ShortcutHelper.isShortcutApiAvailable()) {
            ShortcutHelper.showActiveTicketShortcutAsync(ServiceLocator.appContext())
        }
    }

    fun refreshTicket(ticketId: String, syncNow: Boolean, alignWithRounds: Boolean, syncWhenIntervalsHavePassed: Boolean) =
        updateTicketState(ticketId, syncNow, alignWithRounds, syncWhenIntervalsHavePassed)

    /** A ticket activated here: fetch its signed MTB right away. */
    fun activate(ticketId: String) = updateTicketState(ticketId, true, true, true)

    /** An active ticket ran out: the wallet is refreshed and a sync moves it to the used ones. */
    fun expireTicket(ticket: TicketViewModel?, refresh: Boolean, sync: Boolean, full: Boolean) {
        ticket?.let { store.cancelSignedMtbSync(it.id) }
        if (refresh) reloadTickets()
        if (sync) syncTickets(false, SyncTrigger.USED, full)
    }

    fun updateMetadata(metadata: TicketMetadata) {
        if (storage.isBorrowed(metadata.ticketId)) store.addBorrowedTicket(metadata) else store.addLentTicket(metadata)
    }

    fun addBorrowedTicket(metadata: TicketMetadata) = store.addBorrowedTicket(metadata)

    fun addLentTicket(metadata: TicketMetadata) = store.addLentTicket(metadata)

    fun markReturned(ticketId: String) = store.markReturned(ticketId)

    fun updateViewedState(ticketId: String) = store.markViewed(ticketId)

    fun updateViewedStateForStatus(status: TicketStatus) = store.markViewedByState(status)

    fun scheduleSignedMtbSyncForAllTickets(cancelPrevious: Boolean) = store.scheduleAllAztecSyncs(cancelPrevious)

    //endregion

    //region device key and signed MTB

    fun getDeviceKeyInfo(): BarcodeKind? = store.currentDeviceKey()

    fun startDeviceKeySync(token: Any) = store.restartSyncWorker(token)

    fun cancelDeviceKeySync(token: Any) = store.cancelSyncWorker(token)

    fun requestDeviceKeySync(info: BarcodeKind?, priority: Boolean, showProgress: Boolean, shouldSkip: Boolean) {
        // A valid key that does not need renewal yet is kept when skipping is allowed.
        if (shouldSkip && info != null && storage.isValidDeviceKey(info) && !needsRenewal(info)) {
            Logger.debug(TAG, "Device key still valid, no sync (progress=$showProgress)")
            return
        }
        store.scheduleDeviceKeySync(info, priority, false, false)
    }

    private fun needsRenewal(key: BarcodeKind): Boolean {
        val now = TimeProvider.current().now().time
        val firstRenewal = key.updateSchedule?.maxOrNull() ?: 0
        return (key.expiryTime - firstRenewal) * 1000L <= now
    }

    fun startSignedMtbSync(ticketId: String, deviceId: String?, shared: Boolean, token: Any) {
        Logger.debug(TAG, "Signed mtb sync for $ticketId on device $deviceId (shared=$shared)")
        synchronized(pendingSignedMtbIds) { pendingSignedMtbIds[token] = ticketId }
        val ticket = store.findTicket(ticketId)
        store.scheduleSyncRequest(ticketId, ticket?.hasBoBBundle() == true, token)
    }

    fun cancelSignedMtbSync(token: Any) {
        store.cancelAztecJob(token)
        synchronized(pendingSignedMtbIds) { pendingSignedMtbIds.remove(token) }?.let { ticketId ->
            forEachListener { it.onSignedMtbSyncReleased(ticketId) }
        }
    }

    //endregion

    //region store events

    override fun onTicketsChanged(changed: Boolean, first: Boolean, syncReason: SyncTrigger) {
        val isFullSync = synchronized(pendingFullSyncs) { pendingFullSyncs.remove(syncReason) } ?: false
        if (isFullSync) storage.saveDate(KEY_LAST_FULL_SYNC, TimeProvider.current().now())
        if (changed && hasTickets) {
            // Tickets need the device key that signs their barcodes, and active ones their signed MTBs.
            if (!storage.isValidDeviceKey(storage.loadDeviceKey())) requestDeviceKeySync(null, true, false, false)
            scheduleSignedMtbSyncForAllTickets(false)
        }
        forEachListener {
            it.onTicketsChanged(changed, first, syncReason)
            it.onTicketSyncFinished(isFullSync, true, syncReason)
        }
    }

    override fun onSyncFailed(errorBody: ErrorBody, first: Boolean, syncReason: SyncTrigger) {
        val isFullSync = synchronized(pendingFullSyncs) { pendingFullSyncs.remove(syncReason) } ?: false
        forEachListener {
            it.onSyncFailed(errorBody, first, syncReason)
            it.onTicketSyncCompleted(errorBody, isFullSync, syncReason)
        }
    }

    override fun onDeviceKeyFailed() {
        forEachListener {
            it.onDeviceKeyFailed()
            it.onDeviceKeyReady()
        }
    }

    override fun onDeviceKeyReceived() {
        storage.saveDeviceKey(store.currentDeviceKey())
        // The store accepts a stored key on the next start only under this id (see TicketStore.loadDeviceKey).
        store.currentDeviceKey()?.let { ServiceLocator.securityManager().setCurrentDeviceKeyId(DeviceIds.hash(it.deviceId)) }
        forEachListener {
            it.onDeviceKeyReceived()
            it.onDeviceKeySynced()
        }
    }

    override fun onMtbUpdated(ticketId: String) {
        lastMtbSyncTime = TimeProvider.current().now()
        releaseSignedMtb(ticketId)
        forEachListener {
            it.onMtbUpdated(ticketId)
            it.onSignedMtbSyncDone(ticketId)
        }
    }

    override fun onMtbCleared(ticketId: String) {
        releaseSignedMtb(ticketId)
        forEachListener {
            it.onMtbCleared(ticketId)
            it.onSignedMtbSyncReleased(ticketId)
        }
    }

    private fun releaseSignedMtb(ticketId: String) = synchronized(pendingSignedMtbIds) {
        pendingSignedMtbIds.entries.removeAll { it.value == ticketId }
    }

    //endregion

    companion object {
        private val TAG = TicketManager::class.java.simpleName
        private const val KEY_LAST_SYNC = TicketStorage.KEY_LAST_SYNC
        private const val KEY_FIRST_SYNC = TicketStorage.KEY_FIRST_SYNC
        private const val KEY_LAST_FULL_SYNC = TicketStorage.KEY_LAST_FULL_SYNC

        @Volatile
        private var manager: TicketManager? = null

        @JvmStatic
        fun getInstance(): TicketManager = manager ?: synchronized(this) {
            manager ?: create().also { manager = it }
        }

        @JvmStatic
        fun instance(): TicketManager = getInstance()

        @JvmStatic
        fun current(): TicketManager = getInstance()

        /** Drops the instance (tests start each app afresh). */
        @JvmStatic
        fun reset() = synchronized(this) { manager = null }

        private fun create(): TicketManager {
            val context = ServiceLocator.appContext()
            return TicketManager(TicketStorage(context)) { storage ->
                TicketStore(
                    storage,
                    ServiceLocator.ticketSyncBackendApi(),
                    TicketSynchronizer(storage),
                    ServiceLocator.securityManager(),
                    TimeProvider.timeManager(),
                    ServiceLocator.ticketMessenger(),
                    ServiceLocator.bundleDao(),
                )
            }
        }
    }
}
