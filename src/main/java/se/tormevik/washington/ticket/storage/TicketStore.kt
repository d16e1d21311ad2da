/*
 * Keeps an in-memory wallet of ticket and bundle view models in step with persistent ticket
 * storage and the bundle DAO, and reacts to the sync components it creates and registers with.
 * Data enters from storage through loadTickets, from the backend through onTicketsSynced and
 * onSignedMtbReceived, and from local actions such as putTicket, markViewed and the borrow or lend
 * methods; these mostly write storage, then update or rebuild ticketsById, then notify listeners.
 * ticketsById and ticketMetadataProvider are guarded by the companion lock, the device key by
 * deviceKeyLock, and the listener list by its own monitor, which onTicketsSynced takes while
 * already holding lock. Metadata must be loaded before tickets because view model conversion reads
 * it.
 */
package se.tormevik.washington.ticket.storage

import android.content.Intent
import app.convert.ColorConverter
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import se.tormevik.utilities.CollectionUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.snapshot
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.ShortcutHelper
import se.tormevik.washington.TimeManager
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.BoBBundleResponse2 as BoBBundleResponse
import se.tormevik.washington.data.model.BoBMarkers
import se.tormevik.washington.data.model.BundleDao
import se.tormevik.washington.data.model.SignedBundle
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.messagequeue.TicketMessenger
import se.tormevik.washington.net.AppSecurityManager
import se.tormevik.washington.net.TicketSyncBackendApi
import se.tormevik.washington.ticket.JourneyTicketTracker
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketMetadataProvider
import se.tormevik.washington.ticket.TicketRefresher
import se.tormevik.washington.ticket.TicketStorageListener
import se.tormevik.washington.ticket.TicketViewModelConverter
import se.tormevik.washington.ticket.TicketViewedState
import se.tormevik.washington.ticket.data.BarcodeKind
import se.tormevik.washington.ticket.data.MtbDataModel
import se.tormevik.washington.ticket.data.TicketMetadata
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.filterByStates
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.getTicketState
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.ticket.matchesBorrowedTicket
import se.tormevik.washington.ticket.mtb.MtbContainer
import se.tormevik.washington.ticket.sync.AztecSyncScheduler
import se.tormevik.washington.ticket.sync.ExternalTicketAccessBackgroundWorker
import se.tormevik.washington.ticket.sync.ResourceType
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSynchronizer
import se.tormevik.washington.ticket.sync.TicketSyncWorker
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketDetails
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.utils.DeviceIds

/**
 * Construction registers this store with the synchronizer, the aztec scheduler and the sync
 * worker, then loads metadata, tickets and the device key on the calling thread, including
 * runBlocking DAO reads.
 */
class TicketStore(
    private val ticketStorage: TicketStorage,
    ticketSyncBackendApi: TicketSyncBackendApi,
    private val ticketSynchronizer: TicketSynchronizer,
    appSecurityManager: AppSecurityManager?,
    val timeManager: TimeManager,
    val messenger: TicketMessenger?,
    private val boBBundleDao: BundleDao,
) : TicketSynchronizer.TicketSynchronizerListener,
    AztecSyncScheduler.SyncListener,
    TicketSyncWorker.Listener {

    /**
     * Replaced under lock by loadMetadataProvider and by every onTicketsSynced call; view models
     * built afterwards take their metadata from whatever it holds then.
     */
    var ticketMetadataProvider: TicketMetadataProvider? = null
    /**
     * Guarded by deviceKeyLock; stays null until loadDeviceKey finds a stored key whose device id
     * hash matches the current key id, or storeDeviceKey accepts one.
     */
    private var deviceKey: BarcodeKind? = null
    /**
     * Set after the first load even when no usable key was found, so callers can tell a load still
     * pending from a missing key; readable without deviceKeyLock.
     */
    private val deviceKeyLoaded = AtomicBoolean()
    /**
     * Guarded by synchronizing on the list itself; each notification iterates snapshot() of it
     * inside that block.
     */
    private val listeners = ArrayList<TicketStorageListener>()
    /**
     * Keyed by ticket or bundle id; loadTickets fills it with stored purchases first, then
     * bundles. A repeated id replaces the value but keeps its first position, so ids a, b, a end
     * in order a, b holding the second a.
     */
    private val ticketsById = LinkedHashMap<String, TicketViewModel>()
    private val aztecSyncScheduler: AztecSyncScheduler
    private val ticketSyncWorker: TicketSyncWorker

    /**
     * True only while the stored last sync time is 0; currentDeviceKey uses it to stay quiet
     * before any sync has happened.
     */
    private fun hasNoLastSync(): Boolean = ServiceLocator.prefs().lastSyncTime() == 0L

    /**
     * Listeners are registered on all three sync sources before any state is loaded.
     */
    init {
        ticketSynchronizer.addListener(this)
        aztecSyncScheduler = AztecSyncScheduler(this)
        aztecSyncScheduler.setListener(this)
        ticketSyncWorker = TicketSyncWorker(ticketSyncBackendApi, appSecurityManager)
        ticketSyncWorker.setListener(this)
        initialize()
    }

    private fun initialize() {
        if (ServiceLocator.filterExpiredEnabled()) {
            CollectionUtils.checkThread()
        }
        // Metadata first: loadTickets converts with ticketMetadataProvider, so reversing these
        // calls would build view models without the stored metadata.
        loadMetadataProvider()
        loadTickets(true)
        loadDeviceKey()
    }

    private fun loadMetadataProvider() {
        synchronized(lock) {
            ticketMetadataProvider = ticketStorage.loadMetadataProvider()
        }
    }

    /**
     * Caches goodwill or given tickets that are UNUSED or ACTIVE and whose id appears in
     * viewedTicketIds with the matching kind; it sets no viewed flag.
     */
    private fun markViewedTickets(viewedTicketIds: List<Pair<String, ResourceType>>) {
        getTickets().filterByStates(listOf(TicketStatus.UNUSED, TicketStatus.ACTIVE)).forEach { ticket ->
            viewedTicketIds
                .takeIf { it.isNotEmpty() }
                ?.firstOrNull { it.second == ResourceType.Bundle == ticket.hasBoBBundle() && ticket.id.equals(it.first) }
                ?.let {
                    if (ticket.isGoodwillOrGiven()) {
                        ServiceLocator.ticketCache().cache(ticket)
                    }
                }
        }
    }

    private fun toViewModels(
        data: List<PurchaseDataModel>,
        ticketMetadataProvider: TicketMetadataProvider?,
    ): List<TicketViewModel> {
        // A fresh converter per call, built with the provider passed in rather than the field.
        val converter = TicketViewModelConverter(
            ColorConverter(),
            ticketMetadataProvider,
        )
        return data.map { converter.convert(it) }
    }

    /**
     * Returns a new list, so callers can iterate after the lock is released. With the expired
     * filter enabled, tickets for which isBorrowedAvailableAt(now) holds are left out of the
     * result while the map keeps them.
     */
    fun getTickets(): List<TicketViewModel> {
        synchronized(lock) {
            if (ServiceLocator.filterExpiredEnabled()) {
                val now = TimeProvider.current().now()
                return ticketsById.values.filterNot { ticket -> ticket.isBorrowedAvailableAt(now) }
            }
            return ArrayList(ticketsById.values)
        }
    }

    fun isDeviceKeyLoaded(): Boolean = deviceKeyLoaded.get()

    /**
     * True when at least one visible ticket is for another traveller, not lent out and not overdue
     * as borrowed; false for an empty wallet.
     */
    fun hasTicketsNeedingUpdate(): Boolean {
        CollectionUtils.checkThread()
        return getTickets().any { ticket ->
            !ticket.isSameTraveller &&
                ticket.ticketMetadata?.borrowStatus != TicketDetails.BorrowStatus.LENT &&
                !ticket.isBorrowedOverdue
        }
    }

    /**
     * Keeps the stored key only if hashing its device id gives the security manager's current key
     * id; a mismatch or a missing id leaves deviceKey null. The broadcast goes out after
     * deviceKeyLock is released, whatever the outcome.
     */
    fun loadDeviceKey() {
        Logger.debug(TAG, "Loading device key from storage...")
        synchronized(deviceKeyLock) {
            ticketStorage.loadDeviceKey().let { result ->
                Logger.debug(TAG, "Checking to see if we have a correct device id")
                val key = result?.deviceId.let { deviceId ->
                    if (deviceId != null && DeviceIds.hash(deviceId) == ServiceLocator.securityManager().currentDeviceKeyId()) {
                        Logger.debug(TAG, "Valid key")
                        ticketStorage.loadDeviceKey()
                    }
                    else {
                        Logger.warning(TAG, deviceId?.let { "Invalid key" } ?: "Missing key in result")
                        null
                    }
                }
                deviceKey = key
                deviceKeyLoaded.set(true)
                Logger.debug(TAG, "Device key loaded from storage")
            }
        }
        ServiceLocator.appContext().sendBroadcast(Intent("se.tormevik.washington.DEVICE_KEY_UPDATED"))
    }

    /**
     * Rebuilds the map from scratch: clear, convert stored purchases, then append DAO bundles. If
     * conversion throws NullPointerException or IllegalArgumentException, storage is cleared and
     * the method returns with an empty map and no broadcast. onTicketsSynced passes false because
     * it notifies listeners itself.
     */
    fun loadTickets(broadcastChange: Boolean) {
        Logger.debug(TAG, "Loading tickets from storage...")
        synchronized(lock) {
            ticketsById.clear()

            val data = ticketStorage.loadTickets()

            val tickets = try {
                toViewModels(data, ticketMetadataProvider)
            }
            catch (npe: NullPointerException) {
                // Invalidate the corrupted storage
                ticketStorage.clearCorrupted()
                Logger.error(
                    TAG,
                    "Ticket storage corrupted, invalidated.",
                )
                return
            }
            catch (e: IllegalArgumentException) {
                ticketStorage.clearCorrupted()
                Logger.error(
                    TAG,
                    "Ticket storage corrupted, invalidated.",
                )
                return
            }

            // runBlocking holds this thread, and with it lock, until the DAO read completes;
            // bundle view models use the same metadata provider as purchases.
            val allTickets = tickets + runBlocking {
                boBBundleDao.loadBundles().map { bundle ->
                    BoBMarkers.toViewModel(bundle, ticketMetadataProvider)
                }
            }
            allTickets.forEach { ticket ->
                ticketsById[ticket.id] = ticket
            }

            Logger.debug(TAG, "${allTickets.size} tickets loaded from storage")

            if (broadcastChange) {
                ServiceLocator.appContext().sendBroadcast(Intent("se.tormevik.washington.TICKETS_UPDATED"))
            }
        }
    }

    /**
     * Cache entries are evicted from the stored purchases before storage is cleared, since their
     * ids cannot be read afterwards. The bundle DAO is left as is and no listener or broadcast is
     * notified.
     */
    fun clearTickets() {
        synchronized(lock) {
            ticketStorage.loadTickets().forEach {
                it.mtb?.let { mtb ->
                    ServiceLocator.ticketCache().evict(mtb.ticketId)
                }
            }
            ticketStorage.clearCorrupted()
            ticketsById.clear()
            if (ShortcutHelper.isShortcutApiAvailable()) {
                ShortcutHelper.showActiveTicketShortcutAsync(ServiceLocator.appContext())
            }
        }
    }

    // Called by ticketSynchronizer. Adds or updates tickets. Does not remove.
    override fun onTicketsSynced(
        ticketsToUpdateOrAdd: List<PurchaseDataModel>,
        bundlesToUpdateOrAdd: List<BoBBundleResponse>,
        addOrUpdate: Boolean,
        remove: Boolean,
        ticketIdsToAdd: List<Pair<String, ResourceType>>,
        ticketMetadataProvider: TicketMetadataProvider?,
        first: Boolean,
        syncReason: SyncTrigger,
    ) {
        // Filled under lock but sent after it is released, so messenger and repository work starts
        // outside the lock.
        val ticketsToLog = ArrayList<PurchaseDataModel>()
        val bundlesToLog = ArrayList<BoBBundleResponse>()

        synchronized(lock) {

            if (ServiceLocator.filterExpiredEnabled()) {
                ServiceLocator.prefs().syncPending = false
            }

            // Set before any reload so loadTickets and cleanupTickets below use this sync's
            // provider.
            this.ticketMetadataProvider = ticketMetadataProvider

            // Check local timestamp for when seen this sync
            val lastSeen = timeManager.now()

            // Order matters: purchases and bundles are written, the map is rebuilt from storage,
            // and only then does markViewedTickets read it through getTickets.
            if (addOrUpdate) {
                ticketStorage.saveTickets(ticketsToUpdateOrAdd)

                if (bundlesToUpdateOrAdd.isNotEmpty())
                    runBlocking { boBBundleDao.insertBundles(bundlesToUpdateOrAdd) }
                loadTickets(false)

                scheduleExternalAccess(ticketsToUpdateOrAdd)

                markViewedTickets(ticketIdsToAdd)

                cleanupTickets(ticketsToUpdateOrAdd)
            }

            if (ShortcutHelper.isShortcutApiAvailable()) {
                ShortcutHelper.showActiveTicketShortcutAsync(ServiceLocator.appContext())
            }

            // Only newly added ids are logged. Example: ticketIdsToAdd holds ("42", Ticket); a
            // synced purchase with mtb.ticketId 42 that is ACTIVE at lastSeen is queued, the same
            // purchase when USED is not, and a purchase without an mtb is never queued.
            if (ticketIdsToAdd.isNotEmpty()) {
                ticketsToUpdateOrAdd.filter { ticket ->
                    ticket.mtb?.let { mtb->
                        ticketIdsToAdd.contains(mtb.ticketId.toString() to ResourceType.Ticket) &&
                        ticket.getTicketState(lastSeen) != TicketStatus.USED
                    } ?: false
                }.let(ticketsToLog::addAll)

                // Bundles match on bundle id with type Bundle; their state comes from a freshly
                // built view model, not the map entry.
                bundlesToUpdateOrAdd.filter { bundle ->
                    ticketIdsToAdd.contains(bundle.bundle.bundleIdValue to ResourceType.Bundle) &&
                    BoBMarkers.toViewModel(bundle, ticketMetadataProvider).getStateAt(lastSeen) != TicketStatus.USED
                }.let(bundlesToLog::addAll)
            }

            // Listeners run nested inside lock; the changed flag is true when either remove or
            // addOrUpdate was set.
            synchronized(listeners) {
                listeners.snapshot().forEach {
                    it.onTicketsChanged(remove || addOrUpdate, first, syncReason)
                }
            }

            // Timestamp persistence runs on its own thread, so it can finish after listeners have
            // already been told of the change.
            Thread { persistTimestamp(lastSeen, first) }.start()
        }

        if (ticketsToLog.isNotEmpty()) {
            Thread {
                val sent = timeManager.now()
                messenger?.sendTickets(ticketsToLog, sent)
            }.start()
        }

        if (bundlesToLog.isNotEmpty()) {
            ServiceLocator.AppScopeProvider.scope().launch {
                ServiceLocator.ticketRepository().syncBundles(this, bundlesToLog, timeManager.now())
            }
        }
    }

    /**
     * Purchases with an mtb that match borrowed metadata are dropped from journey tracking; every
     * other purchase, including those without an mtb, is tracked. With no provider the metadata
     * list is empty, so nothing counts as borrowed.
     */
    private fun cleanupTickets(tickets: List<PurchaseDataModel>) {
        val metadataList = ticketMetadataProvider?.metadataList() ?: emptyList()
        tickets.forEach { ticket ->
            if (ticket.mtb != null && ticket.matchesBorrowedTicket(metadataList)) {
                JourneyTicketTracker.remove(ticket.mtb?.ticketId)
            } else {
                JourneyTicketTracker.track(ticket)
            }
        }
    }

    /**
     * Removes the pending ids from storage and the map, then requests a backend sync whose
     * addOrUpdate is true only if something was removed. Every pending id is treated as
     * ResourceType.Ticket.
     */
    fun onTicketsRemoved(syncReason: SyncTrigger, first: Boolean) {
        CollectionUtils.checkThread()
        val ticketIds = synchronized(lock) {
            val removedIds = ticketStorage.pendingRemovalIds()
            val boBs = removedIds.map { id -> id to ResourceType.Ticket }

            // removeResources takes lock again; JVM monitors are reentrant, so the nested call
            // proceeds on this thread.
            removeResources(boBs)

            removedIds.forEach {
                ticketsById.remove(it)
                JourneyTicketTracker.remove(it)
            }
            removedIds
        }

        syncWithBackend(ticketIds.isNotEmpty(), syncReason, first)
    }

    @Synchronized
    fun syncWithBackend(
        addOrUpdate: Boolean,
        syncReason: SyncTrigger,
        first: Boolean,
    ) {
        ticketSynchronizer.sync(
            TicketManager.instance(),
            ServiceLocator.securityManager().currentDeviceKeyId(),
            addOrUpdate,
            syncReason,
            ServiceLocator.prefs().syncIntervalMillis(),
            first
        )
    }

    /**
     * Only forwards the error to listeners; no stored state changes.
     */
    override fun onSyncFailed(errorViewModel: ErrorBody, first: Boolean, syncReason: SyncTrigger) {
        synchronized(listeners) {
            listeners.snapshot().forEach {
                Logger.verbose(TAG, "TicketSyncFailed")
                it.onSyncFailed(errorViewModel, first, syncReason)
            }
        }
    }

    /**
     * A device key sync with a null key is scheduled only for the first sync; later failures just
     * notify listeners.
     */
    override fun onDeviceKeyFailed(first: Boolean) {
        Logger.error(TAG, "Not able to retrieve device key")
        synchronized(deviceKeyLock) {
            if (first) {
                val lastSeen = TimeProvider.current().now()
                ticketSyncWorker.scheduleDeviceKeySync(null, lastSeen, false, false, false)
            }
        }
        synchronized(listeners) {
            listeners.snapshot().forEach {
                it.onDeviceKeyFailed()
            }
        }
    }

    // the sync worker reports its findings here
    override fun onDeviceKeyReceived(result: BarcodeKind) {
        // A key without an update schedule is not stored, yet the next device key sync is
        // scheduled with it either way.
        synchronized(deviceKeyLock) {
            if (result.updateSchedule == null) {
                Logger.error(TAG, "No update schedule in device key object")
            }
            else
                storeDeviceKey(result)

            ticketSyncWorker.scheduleDeviceKeySync(
                result,
                TimeProvider.current().now(),
                false,
                false,
                false
            )
        }
        synchronized(listeners) {
            listeners.snapshot().forEach {
                it.onDeviceKeyReceived()
            }
        }
    }

    /**
     * Keeps the current key when storage rejects the new one; a null argument goes through the
     * same check. Nothing is persisted here.
     */
    fun storeDeviceKey(newDeviceKey: BarcodeKind?) {
        synchronized(deviceKeyLock) {
            if (ticketStorage.isValidDeviceKey(newDeviceKey)) {
                deviceKey = newDeviceKey
            }
        }
    }

    /**
     * Saves the purchase and the bundle when present, puts the model in the map under its id, then
     * notifies listeners outside lock with changed true, first false and trigger NONE. External
     * access and the shortcut refresh run only with the expired filter enabled.
     */
    fun putTicket(ticketViewModel: TicketViewModel) {
        synchronized(lock) {
            ticketStorage.saveTickets(listOfNotNull(ticketViewModel.dataModel))
            ticketViewModel.boBBundleResponse?.let { bundle ->
                runBlocking { boBBundleDao.saveBundle(bundle) }
            }
            ticketsById[ticketViewModel.id] = ticketViewModel

            if (ServiceLocator.filterExpiredEnabled()) {
                scheduleExternalAccess(listOfNotNull(ticketViewModel.dataModel))

                if (ShortcutHelper.isShortcutApiAvailable()) {
                    ShortcutHelper.showActiveTicketShortcutAsync(ServiceLocator.appContext())
                }
            }
        }

        // A ticket put here (a purchase's, an add-on's) changes the wallet as a sync does.
        synchronized(listeners) {
            listeners.snapshot().forEach { it.onTicketsChanged(true, false, SyncTrigger.NONE) }
        }

        // Messenger and repository sends start after lock has been released.
        ticketViewModel.dataModel?.let { data ->
            Thread {
                messenger?.sendTicket(data, timeManager.now())
            }.start()
        }

        ticketViewModel.boBBundleResponse?.let { bundle ->
            ServiceLocator.AppScopeProvider.scope().launch {
                ServiceLocator.ticketRepository().syncBundles(this, listOf(bundle), timeManager.now())
            }
        }
    }

    /**
     * Schedules access only for purchases whose mtb gives both a ticket id and an end date
     * DateFormatter can parse; others are skipped silently.
     */
    private fun scheduleExternalAccess(tickets: List<PurchaseDataModel>) {
        tickets.forEach { ticket ->

            val endDate = DateFormatter.parseDateOrNull(ticket.mtb?.travelValidityInterval?.endDate())
            val ticketId = ticket.mtb?.ticketId

            if (endDate != null && ticketId != null) {
                ExternalTicketAccessBackgroundWorker.scheduleAccess(ServiceLocator.appContext(), endDate, ticketId, ServiceLocator.accountSettings().accountId())
            }
        }
    }

    /**
     * Groups ids by type. Ticket ids are removed from storage, the map and the cache and reported
     * to the notifier; Bundle ids are removed from the DAO only, so their map entries remain until
     * the next loadTickets. An absent or empty ticket group skips the notifier and shortcut.
     */
    fun removeResources(resourceIds: List<Pair<String, ResourceType>>) {
        synchronized(lock) {

            resourceIds.groupBy { it.second }.let {
                it[ResourceType.Ticket]?.map { ticket ->
                    ticket.first
                }?.takeIf { ticketIds ->
                    ticketIds.isNotEmpty()
                }?.let { ticketIds ->
                    ticketStorage.removeTicketIds(ticketIds)
                    ticketIds.forEach { ticketId ->
                        ticketsById.remove(ticketId)
                        ServiceLocator.ticketCache().evict(ticketId)
                    }

                    ServiceLocator.ticketNotifier().notifyRemoved(ticketIds)

                    if (ShortcutHelper.isShortcutApiAvailable()) {
                        ShortcutHelper.showActiveTicketShortcutAsync(ServiceLocator.appContext())
                    }
                }

                it[ResourceType.Bundle]?.map { bundle ->
                    bundle.first
                }?.let { bundleIds ->
                    runBlocking { boBBundleDao.removeBundles(bundleIds) }
                }
            }
        }
    }

    fun scheduleSyncRequest(
        ticketId: String,
        isBoB: Boolean,
        requestObject: Any,
    ) {
        // Picks the bundle or ticket path of the scheduler by isBoB; requestObject is handed
        // through unchanged.
        if (isBoB) aztecSyncScheduler.startBundleSync(ticketId, requestObject) else aztecSyncScheduler.startTicketSync(ticketId, requestObject)
    }

    fun scheduleAztecSync(
        ticketId: String,
        bobBall: Boolean,
        syncMatchingTickets: Boolean,
        syncMatchingBundles: Boolean,
    ) {
        Logger.info(TAG, "Scheduling sync of aztec for ticket $ticketId")
        // Only the lookup itself is guarded here. An unknown id logs a warning with a new
        // Exception so the log carries the caller's stack.
        val ticketViewModel = synchronized(lock) { ticketsById[ticketId] }
        if (ticketViewModel != null) {
            aztecSyncScheduler.scheduleTicketSync(
                ServiceLocator.appContext(),
                TimeProvider.current().now(),
                ticketViewModel,
                bobBall,
                syncMatchingTickets,
                syncMatchingBundles
            )
        } else {
            Logger.traceWarning(TAG, "Ticket $ticketId not found in storage", Exception())
        }
    }

    fun scheduleDeviceKeySync(
        deviceKey: BarcodeKind?,
        immediate: Boolean,
        syncBobBundle: Boolean,
        syncTickets: Boolean,
    ) {
        Logger.info(TAG, "Scheduling sync of device key")
        ticketSyncWorker.scheduleDeviceKeySync(
            deviceKey,
            TimeProvider.current().now(),
            immediate,
            syncBobBundle,
            syncTickets,
        )
    }

    fun scheduleAllAztecSyncs(cancelPrevious: Boolean) {
        Logger.info(TAG, "Scheduling sync of signed mtb for all active tickets")
        // cancelPrevious passes straight to the scheduler; removeTicketMetadata passes false.
        aztecSyncScheduler.scheduleAllAztecSyncs(TimeProvider.current().now(), cancelPrevious)
    }

    /**
     * Attaches a newly signed mtb to the matching ticket or bundle, persists it and schedules the
     * next aztec sync. An unknown id returns from the whole method, so listeners get no
     * onMtbUpdated.
     */
    override fun onSignedMtbReceived(
        ticketId: String,
        isBoB: Boolean,
        signedMtb: MtbDataModel,
        updateSchedule: List<TicketPatternDataModel>?,
    ) {
        synchronized(lock) {
            if (signedMtb.updateSchedule == null) {
                Logger.verbose(TAG, "No update schedule in new aztec info")
            }

            val ticket = ticketsById[ticketId] ?: return
            if (isBoB) {
                ticket.boBBundleResponse?.let { bundle ->
                    runBlocking {
                        // Every bundle item gets the same SignedBundle; null fields of the signed
                        // mtb become empty strings or lists through orEmpty.
                        val items = bundle.bundle.bundleItems.map { item ->
                            item.copy(
                                signedBundle = SignedBundle(
                                    bundleId = bundle.bundle.bundleIdValue,
                                    issuedAt = signedMtb.issuedAt.orEmpty(),
                                    mtb = signedMtb.mtb.orEmpty(),
                                    expiry = signedMtb.expiry.orEmpty(),
                                    updateSchedule = signedMtb.updateSchedule.orEmpty(),
                                )
                            )
                        }
                        val updated = bundle.copy(bundle = bundle.bundle.copy(bundleItems = items))
                        boBBundleDao.saveBundle(updated)
                        val model = BoBMarkers.toViewModel(updated, ticketMetadataProvider)
                        model.lastMtbSyncTime = TimeProvider.current().now()
                        // The rebuilt view model replaces the map entry under the bundle id, with
                        // lastMtbSyncTime set to now.
                        ticketsById[bundle.bundle.bundleIdValue] = model
                    }

                    // The repository sync receives the bundle as it was read before this update.
                    ServiceLocator.AppScopeProvider.scope().launch {
                        ServiceLocator.ticketRepository().syncBundles(this, listOf(bundle), timeManager.now())
                    }
                }
            }

            else {
                // For purchases the signed mtb goes onto both the data model and the view model's
                // container before saving, so map and storage agree without a reload.
                ticket.dataModel?.let { model ->
                    model.signedMtb = signedMtb
                    ticket.mtb = MtbContainer(signedMtb)
                    ticketStorage.saveTickets(listOf(model))
                    Thread {
                        messenger?.sendTicket(model, timeManager.now())
                    }.start()
                }
            }

            // All flags false, so only this ticket's next sync is planned.
            scheduleAztecSync(ticketId, false, false, false)
        }

        synchronized(listeners) {
            listeners.snapshot().forEach {
                it.onMtbUpdated(ticketId)
            }
        }
    }

    /**
     * Clears the signed mtb only when the map's view model reports it expired; listeners get
     * onMtbCleared in every case, unknown ids included.
     */
    override fun onSyncFinished(ticketId: String, isBoB: Boolean) {
        synchronized(lock) {
            ticketsById[ticketId]?.let { vm ->
                if (vm.isMtbExpired) {
                    vm.dataModel?.let { model ->
                        model.signedMtb = null
                        ticketStorage.saveTickets(listOf(model))
                    }
                }
            }
        }

        synchronized(listeners) {
            listeners.snapshot().forEach {
                it.onMtbCleared(ticketId)
            }
        }
    }

    /**
     * On success reloads metadata, then tickets with a broadcast, and cancels the ticket's pending
     * signed mtb sync; a failed add only logs.
     */
    fun addBorrowedTicket(ticketMetadataDataModel: TicketMetadata) {
        CollectionUtils.checkThread()
        synchronized(lock) {
            if (ticketStorage.addBorrowed(ticketMetadataDataModel)) {
                loadMetadataProvider()
                loadTickets(true)
                cancelSignedMtbSync(ticketMetadataDataModel.ticketId)
            } else {
                Logger.error(TAG, "Tried to add borrowed ticket metadata, but it failed")
            }
        }
    }

    /**
     * On success reloads without broadcast and reschedules all aztec syncs with cancelPrevious
     * false; a failed removal only logs.
     */
    fun removeTicketMetadata(ticketId: String?) {
        CollectionUtils.checkThread()
        synchronized(lock) {
            if (ticketStorage.removeMetadata(ticketId)) {
                loadMetadataProvider()
                loadTickets(false)
                scheduleAllAztecSyncs(false)
            } else {
                Logger.error(TAG, "Tried to remove a ticket metadata object, but it failed")
            }
        }
    }

    /**
     * Same steps as addBorrowedTicket, except that the reload sends no broadcast.
     */
    fun addLentTicket(ticketMetadataDataModel: TicketMetadata) {
        CollectionUtils.checkThread()
        synchronized(lock) {
            if (ticketStorage.addLent(ticketMetadataDataModel)) {
                loadMetadataProvider()
                loadTickets(false)
                cancelSignedMtbSync(ticketMetadataDataModel.ticketId)
            } else {
                Logger.error(TAG, "Tried to add lent ticket metadata, but it failed")
            }
        }
    }

    /**
     * No-op when the id is unknown or already viewed. The in-memory flag is set first; bundle
     * tickets are persisted through the DAO, tickets without a bundle through saveViewedStates,
     * then a broadcast goes out.
     */
    fun markViewed(ticketId: String) {
        CollectionUtils.checkThread()
        synchronized(lock) {
            ticketsById[ticketId]?.hasBeenViewed?.takeIf {
                !it
            }?.let {
                ticketsById[ticketId]?.let { ticket ->
                    ticket.hasBeenViewed = true

                    ticket.boBBundleResponse?.let { bundle ->
                        runBlocking {
                            boBBundleDao.updateBundle(bundle.copy(viewed = true))
                        }
                    } ?: ticketStorage.saveViewedStates(
                        listOf(
                            TicketViewedState(ticketId, true)
                        )
                    )

                    ServiceLocator.appContext().sendBroadcast(Intent("se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED"))
                }
            }
        }
    }

    /**
     * Reloads metadata and tickets with a broadcast on success; on failure only logs.
     */
    fun markReturned(ticketId: String) {
        synchronized(lock) {
            if (ticketStorage.markReturned(ticketId)) {
                loadMetadataProvider()
                loadTickets(true)
            } else {
                Logger.error(TAG, "Tried to set ticket as returning, but failed")
            }
        }
    }

    /**
     * Two passes over the unviewed tickets in the given state: the bundle pass must come first,
     * because the second pass sets hasBeenViewed and the first would then match nothing.
     * Afterwards every match, bundle or not, is saved to ticket storage, and the broadcast is sent
     * only if something matched.
     */
    fun markViewedByState(ticketState: TicketStatus) {
        CollectionUtils.checkThread()
        synchronized(lock) {
            runBlocking {
                val boBs = mutableListOf<BoBBundleResponse>()
                ticketsById.values.forEach { ticketViewModel ->
                    if (ticketViewModel.getState() == ticketState && !ticketViewModel.hasBeenViewed) {
                        ticketViewModel.boBBundleResponse?.let { bundle ->
                            boBs.add(bundle.copy(viewed = true))
                        }
                    }
                }

                // Called even when no bundle matched, with an empty list.
                boBBundleDao.persistBundles(boBs)
            }

            val viewedStates = ticketsById.values
                .filter { ticket -> ticket.getState() == ticketState && !ticket.hasBeenViewed }
                .map {
                    it.hasBeenViewed = true
                    TicketViewedState(it.id, true)
                }

            if (viewedStates.isNotEmpty()) {
                ticketStorage.saveViewedStates(viewedStates)
                ServiceLocator.appContext().sendBroadcast(Intent("se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED"))
            }
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    fun addListener(listener: TicketStorageListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Removes one occurrence; a listener added twice stays registered once.
     */
    fun removeListener(listener: TicketStorageListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    fun cancelSyncWorker(handle: Any?) = ticketSyncWorker.cancelSync(handle)
    fun cancelAztecJob(handle: Any?) = aztecSyncScheduler.cancelJob(handle)
    fun restartSyncWorker(handle: Any?) = ticketSyncWorker.restartSync(handle)
    fun cancelSignedMtbSync(ticketId: String) = aztecSyncScheduler.cancelSignedMtbSync(ticketId)

    /**
     * Reads the raw map, so unlike getTickets it also finds tickets hidden by the expired filter.
     */
    fun findTicket(ticketId: String): TicketViewModel? {
        synchronized(lock) {
            return ticketsById[ticketId]
        }
    }

    /**
     * Logs remotely when no key is present although a sync has already happened; null is returned
     * in that case too.
     */
    fun currentDeviceKey(): BarcodeKind? {
        synchronized(deviceKeyLock) {
            if (deviceKey == null && !hasNoLastSync()) {
                Logger.remoteLogger().d("Hittar ingen device key, detta beror vanligen p\u00e5 timing issues")
            }
            return deviceKey
        }
    }

    /**
     * Counts from the raw map rather than getTickets, so the expired filter does not apply.
     */
    fun countActiveTickets(): Int {
        synchronized(lock) {
            return ticketsById.values.count {
                !it.hasBeenViewed && !it.isBlocked && !it.isExpired && !it.isUsed
            }
        }
    }

    fun getTicketsInState(state: TicketStatus?) =
        filterTicketsByState(state, TimeProvider.current().now())

    /**
     * A null state matches every ticket. Example: ACTIVE with compareDate set to tomorrow returns
     * tickets whose getStateAt(tomorrow) is ACTIVE, which may differ from their state now.
     */
    fun filterTicketsByState(state: TicketStatus?, compareDate: Date) =
        synchronized(lock) {
            ticketsById.values.filter { state == null || it.getStateAt(compareDate) == state }
        }

    companion object {
        private val TAG = TicketStore::class.java.simpleName
        /**
         * The locks live in the companion, so every TicketStore instance shares them.
         */
        private val lock = Any()
        private val deviceKeyLock = Any()

        private fun describe(ticket: PurchaseDataModel): CharSequence {
            return "ticket: ${ticket.mtb?.ticketId} modified: ${ticket.mtb?.lastUpdated}"
        }

        /**
         * Runs on its own thread from onTicketsSynced; firstSyncTime is written only for the first
         * sync, and TicketRefresher.refresh follows in both cases.
         */
        private fun persistTimestamp(lastSeen: Date, first: Boolean) {
            val ticketManager = TicketManager.instance()
            ticketManager.lastSyncTime = lastSeen
            if (first) {
                ticketManager.firstSyncTime = lastSeen
            }
            TicketRefresher.refresh()
        }
    }
}
