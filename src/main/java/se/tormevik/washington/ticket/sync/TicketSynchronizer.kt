package se.tormevik.washington.ticket.sync

import kotlinx.coroutines.runBlocking
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.BoBBundleResponse2
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketMetadataProvider
import se.tormevik.washington.ticket.data.ResourceRecord
import se.tormevik.washington.ticket.data.toTicketMetadata
import se.tormevik.washington.ticket.storage.TicketStorage
import se.tormevik.washington.view.model.ErrorBody

/**
 * Syncs the wallet with the backend's resource sync: it asks which resources the application
 * holds (all of them on a full or first sync, else the active ones), fetches the tickets that are
 * new or changed, takes the bundles that are new or changed, stores the loan metadata and marks
 * the tickets the backend no longer holds for removal. The outcome goes to the listeners (the
 * TicketStore merges it).
 */
class TicketSynchronizer(private val storage: TicketStorage) {

    interface TicketSynchronizerListener {
        fun onTicketsSynced(
            ticketsToUpdateOrAdd: List<PurchaseDataModel>,
            bundlesToUpdateOrAdd: List<BoBBundleResponse2>,
            addOrUpdate: Boolean,
            remove: Boolean,
            ticketIdsToAdd: List<Pair<String, ResourceType>>,
            ticketMetadataProvider: TicketMetadataProvider?,
            first: Boolean,
            syncReason: SyncTrigger,
        )

        fun onSyncFailed(errorViewModel: ErrorBody, first: Boolean, syncReason: SyncTrigger)
    }

    private val listeners = ArrayList<TicketSynchronizerListener>()

    fun addListener(listener: TicketSynchronizerListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    private fun listeners() = synchronized(listeners) { ArrayList(listeners) }

    /**
     * Runs the sync on the calling thread (the store calls it from a worker). addOrUpdate tells
     * that local tickets already changed (removals), so listeners are told even when nothing new
     * arrives.
     */
    fun sync(
        ticketManager: TicketManager,
        deviceKeyId: String?,
        addOrUpdate: Boolean,
        reason: SyncTrigger,
        intervalMs: Long,
        first: Boolean,
    ) {
        val full = first || storage.fullSyncRequested
        Logger.debug(TAG, "Syncing resources (full=$full, reason=$reason, key=$deviceKeyId, interval=$intervalMs)")
        val repository = ServiceLocator.ticketRepository()
        val result = runBlocking { repository.syncResources(this, full, reason, if (full) null else storage.cacheTag) }
        if (!result.isSuccess() || result.data == null) {
            listeners().forEach { it.onSyncFailed(result.errorViewModel, first, reason) }
            return
        }
        val sync = result.data!!
        if (sync.notModified == true) {
            listeners().forEach {
                it.onTicketsSynced(emptyList(), emptyList(), addOrUpdate, false, emptyList(), storage.loadMetadataProvider(), first, reason)
            }
            return
        }

        storage.saveMetadata(
            sync.borrowedResources.orEmpty().map(ResourceRecord::toTicketMetadata),
            sync.lentResources.orEmpty().map(ResourceRecord::toTicketMetadata),
        )
        val provider = storage.loadMetadataProvider()

        val remoteTickets = sync.activeResources.filter { ResourceType.fromName(it.resourceType) == ResourceType.Ticket }
        val localIds = storage.ticketIds()
        val changedIds = remoteTickets.filter { resource ->
            val local = storage.loadTicket(resource.resourceId)
            local == null || resource.lastUpdated == null || local.mtb?.lastUpdated != resource.lastUpdated
        }.map { it.resourceId }
        val newIds = changedIds.filterNot { localIds.contains(it) }.map { it to ResourceType.Ticket }

        val storedBundles = runBlocking { ServiceLocator.bundleDao().loadBundles() }.associateBy { it.bundle.bundleIdValue }
        val bundles = sync.activeResources.filter { ResourceType.fromName(it.resourceType) == ResourceType.Bundle }
            .mapNotNull { it.bundle }
            .filter { remote -> storedBundles[remote.bundle.bundleIdValue].let { it == null || it.bundle.lastUpdated != remote.bundle.lastUpdated } }
        val newBundleIds = bundles.map { it.bundle.bundleIdValue }.filterNot { storedBundles.containsKey(it) }.map { it to ResourceType.Bundle }

        var tickets = emptyList<PurchaseDataModel>()
        if (changedIds.isNotEmpty()) {
            val fetched = runBlocking { repository.fetchTickets(this, changedIds) }
            if (!fetched.isSuccess() || fetched.data == null) {
                listeners().forEach { it.onSyncFailed(fetched.errorViewModel, first, reason) }
                return
            }
            tickets = fetched.data!!.tickets
        }

        // Only the full list tells which tickets the backend no longer holds.
        var removed = false
        if (full) {
            val remoteIds = remoteTickets.map { it.resourceId }.toSet()
            val gone = localIds.filterNot { remoteIds.contains(it) }
            storage.addPendingRemovals(gone)
            removed = gone.isNotEmpty()
            storage.fullSyncRequested = false
        }
        storage.cacheTag = sync.cacheTag

        listeners().forEach {
            it.onTicketsSynced(tickets, bundles, addOrUpdate || tickets.isNotEmpty() || bundles.isNotEmpty(), removed, newIds + newBundleIds, provider, first, reason)
        }
    }

    companion object {
        private val TAG = TicketSynchronizer::class.java.simpleName
    }
}
