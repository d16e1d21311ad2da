/*
 * Holds ticket state for the UI and starts ticket syncs, exposing results as LiveData, single
 * events and a Compose state. Most public methods hand a private helper to launchInBackground, and
 * the helper reads TicketManager and posts the result, so observers get values on the main thread.
 * requestSync runs performSync, which chooses among a push-scheduled sync, a full USED sync, a
 * local refresh and a scheduled pull. cachedBitmap, the syncing flag and selectedReceipts are kept
 * across calls for the life of the ViewModel.
 */
package se.tormevik.washington.activity.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.utilities.net.NetworkUtils
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketRefresher
import se.tormevik.washington.ticket.data.TicketMetadata
import se.tormevik.washington.ticket.expiryTime
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.view.model.TicketViewModel

class TicketSyncViewModel : ViewModel() {
    private val ticketCount = MutableLiveData<Int>()
    private val tickets = MutableLiveData<List<TicketViewModel>>()
    private val refreshEvent = SingleLiveEvent<Unit>()
    private val networkEnabled = MutableLiveData<Boolean>()
    private val hasTickets = MutableLiveData<Boolean>()
    private var cachedBitmap: Bitmap? = null
    private val bitmap = MutableLiveData<Bitmap?>()
    /**
     * Only checkExpiredTicket sets this to true, and nothing here resets it; the mutable
     * AtomicBoolean is handed out so callers can read or reset it.
     */
    private val syncing = AtomicBoolean(false)
    private val selectedReceipts = mutableStateOf<Set<ReceiptId>>(emptySet())
    private val clearEvent = SingleLiveEvent<Void>()

    companion object {
        val tag: String = TicketSyncViewModel::class.java.simpleName
    }

    /**
     * Runs the block off the main thread in viewModelScope, so the work is cancelled when the
     * ViewModel is cleared; helpers must therefore use postValue, not setValue.
     */
    private fun launchInBackground(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            block()
        }
    }

    private fun performSync(fullSync: Boolean) {
        val manager = TicketManager.getInstance()
        val lastSync = manager.lastSyncTime
        val lastFullSync = manager.getLastFullSyncTime()
        val settings = ServiceLocator.prefs()
        // Branch order matters: a pending push flag wins even over a requested full sync.
        when {
            settings.isPushSyncRequested() -> {
                Logger.d(tag, "Ticket sync triggered by push flag")
                TicketSyncScheduler.schedule(SyncTrigger.PUSH)
            }
            // Example with a 60000 ms interval: a last full sync 90000 ms ago gives 90000 > 60000,
            // so a USED sync runs; 30000 ms ago falls through to the next branches.
            fullSync && (lastFullSync == null ||
                TimeProvider.getInstance().now().time - lastFullSync.time >
                ServiceLocator.prefs().syncIntervalMillis()) -> {
                triggerUsedSync()
            }
            // A sync within the interval only refreshes locally. A missing lastSync, or one older
            // than the interval, schedules a PULL.
            lastSync != null &&
                TimeProvider.getInstance().now().time - lastSync.time <=
                ServiceLocator.prefs().syncIntervalMillis() ->
                TicketRefresher.refresh(
                    ServiceLocator.appContext(),
                    ServiceLocator.AppScopeProvider.provideScope(),
                )
            else -> TicketSyncScheduler.schedule(SyncTrigger.PULL)
        }
    }

    private fun postHasTickets() {
        hasTickets.postValue(TicketManager.getInstance().hasAnyTickets())
    }

    fun refreshHasTickets() = launchInBackground { postHasTickets() }

    fun getHasTickets(): LiveData<Boolean> {
        return hasTickets
    }

    fun getNetworkEnabled(): LiveData<Boolean> {
        return networkEnabled
    }

    /**
     * Posts the amount of tickets currently stored.
     */
    private fun postTicketCount() {
        val count = TicketManager.getInstance().getTicketCount()
        ticketCount.postValue(count)
    }

    fun refreshTicketCount() = launchInBackground { postTicketCount() }

    fun getTicketCount(): LiveData<Int> {
        return ticketCount
    }

    /**
     * Returns the Job so the caller can cancel or join the repository refresh.
     */
    fun startRepositoryFetch(): Job = viewModelScope.launch(Dispatchers.Default) {
        ServiceLocator.ticketRepository().refresh(this)
    }

    fun getSelectedReceipts(): MutableState<Set<ReceiptId>> {
        return selectedReceipts
    }

    fun getSyncing(): AtomicBoolean {
        return syncing
    }

    /**
     * Loads and caches the Bitmap for the given resource.
     */
    private fun loadBitmapLocal(resId: Int) {
        // The first decoded bitmap is reused for every later call, whatever resId is passed, until
        // onCleared drops it.
        if (cachedBitmap == null) {
            cachedBitmap = BitmapFactory.decodeResource(ServiceLocator.appContext().resources, resId)
        }
        bitmap.postValue(cachedBitmap)
    }

    fun getBitmap(): LiveData<Bitmap?> {
        return bitmap
    }

    fun getClearEvent(): LiveData<Void> {
        return clearEvent
    }

    fun getRefreshEvent(): LiveData<Unit> {
        return refreshEvent
    }

    fun getTickets(): LiveData<List<TicketViewModel>> {
        return tickets
    }

    private fun postTickets(notifyRefresh: Boolean) {
        val models = TicketManager.getInstance().getTicketViewModels()
        tickets.postValue(models)
        if (notifyRefresh) {
            refreshEvent.postValue(Unit)
        }
    }

    fun refreshTickets(notifyRefresh: Boolean = false) =
        launchInBackground { postTickets(notifyRefresh) }

    private fun markFullSync() {
        TicketManager.getInstance().setFullSyncPending(true)
    }

    fun requestFullSync() = launchInBackground { markFullSync() }

    private fun activateTicketLocal(ticketId: String) {
        TicketManager.getInstance().activate(ticketId)
    }

    /**
     * Each call builds a new flow bound to viewModelScope; the LiveData only collects while it has
     * active observers.
     */
    fun fetchReceipts(
        ticketIds: List<ReceiptId>,
        email: String,
    ): LiveData<ApiResult<CardRemovalResult>> =
        ServiceLocator.ticketRepository()
            .receiptsFlow(viewModelScope, ticketIds, email)
            .asLiveData()

    fun activateTicket(ticketId: String) = launchInBackground { activateTicketLocal(ticketId) }

    /**
     * The work input carries the keys isFullSync and syncReason, the latter always "USER". An
     * IllegalStateException from enqueueing is logged and swallowed, so the caller gets no signal
     * of failure.
     */
    fun startSync(fullSync: Boolean) = try {
        val data = Data.Builder()
            .putBoolean("isFullSync", fullSync)
            .putString("syncReason", "USER")
            .build()
        TicketFrontService.enqueueWork("se.tormevik.washington.START_TICKET_SYNC", data)
    } catch (e: IllegalStateException) {
        Logger.e(tag, "Could not sync", e)
    }

    private fun refreshTicketLocal(id: String) {
        TicketManager.getInstance().refreshTicket(id, true, true, true)
    }

    fun refreshTicket(id: String) = launchInBackground { refreshTicketLocal(id) }

    fun checkExpiry() = launchInBackground { checkExpiredTicket() }

    private fun checkExpiredTicket() {
        val manager = TicketManager.getInstance()
        // Returns early unless the manager reports that an expiry check is needed.
        if (!manager.isExpiryCheckNeeded()) {
            return
        }
        val ticket = manager.getActiveTicket()
        // expiryTime is in seconds and is converted to milliseconds before comparing. Example:
        // expiryTime 1000 gives 1000000 ms, and a now of 1000500 ms expires the ticket. A missing
        // active ticket also takes this branch, and the null is passed on to expireTicket.
        if (ticket == null ||
            TimeUnit.SECONDS.toMillis(ticket.expiryTime) < TimeProvider.getInstance().now().time
        ) {
            // The flag is raised before expireTicket is called, so observers polling it see
            // syncing during the expiry.
            syncing.set(true)
            manager.expireTicket(ticket, true, true, true)
        }
    }

    fun loadNetworkState() {
        // Unlike most loaders this runs on the caller's thread; only the value is posted.
        networkEnabled.postValue(NetworkUtils.getInstance(ServiceLocator.appContext()).isConnected())
    }

    fun loadBitmap(resId: Int) = launchInBackground { loadBitmapLocal(resId) }

    private fun triggerUsedSync() {
        // Fired before the sync starts so observers clear their state first; this runs on a
        // background dispatcher, so the event is posted to the main thread.
        clearEvent.postValue(null)
        TicketSyncRunner.run(SyncTrigger.USED, true)
    }

    /**
     * Drops the cached bitmap on cleared.
     */
    override fun onCleared() {
        // Only the cached reference is dropped; the bitmap LiveData still holds its last posted
        // value.
        super.onCleared()
        cachedBitmap = null
    }

    private fun saveMetadataLocal(metadata: TicketMetadata) {
        TicketManager.getInstance().updateMetadata(metadata)
    }

    fun saveMetadata(metadata: TicketMetadata) = launchInBackground { saveMetadataLocal(metadata) }

    fun addSelectedReceipts(ticketIds: List<ReceiptId>) {
        // Adding the list to the set drops duplicate IDs. Assigning a new set, rather than
        // changing it in place, is what lets Compose see the change.
        selectedReceipts.value += ticketIds
    }

    /**
     * The sync decision reads preferences and TicketManager, so it runs in the background rather
     * than on the caller's thread.
     */
    fun requestSync(fullSync: Boolean) = launchInBackground { performSync(fullSync) }
}
