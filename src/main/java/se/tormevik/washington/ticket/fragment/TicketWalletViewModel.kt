package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketStorageListener
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The wallet's tickets, reloaded from the ticket store whenever it changes (a sync, a signed MTB,
 * an activation).
 */
class TicketWalletViewModel : ViewModel(), TicketStorageListener {

    private val tickets = MutableLiveData<List<TicketViewModel>>()
    private val manager = TicketManager.getInstance()

    val observableTickets: LiveData<List<TicketViewModel>>
        get() = tickets

    init {
        manager.addListener(this)
        load()
    }

    private fun load() {
        viewModelScope.launch(Dispatchers.Default) {
            tickets.postValue(manager.getTicketViewModels())
        }
    }

    /** Reloads the tickets; with fetch, a user sync brings the backend's changes first. */
    fun openTicketAndFetch(fetch: Boolean) {
        if (fetch) TicketSyncScheduler.schedule(SyncTrigger.USER)
        load()
    }

    override fun onTicketsChanged(changed: Boolean, first: Boolean, syncReason: SyncTrigger) = load()

    override fun onMtbUpdated(ticketId: String) = load()

    override fun onCleared() {
        manager.removeListener(this)
    }
}
