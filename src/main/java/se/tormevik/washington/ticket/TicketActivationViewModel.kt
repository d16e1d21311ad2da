/*
 * Drives ticket activation and ticket binding for a screen and publishes the outcomes through
 * LiveData that the UI observes. Activation takes one of two paths: a ticket with a bundle
 * response is loaded by offer code in a coroutine, and any other ticket goes through the purchase
 * data provider as a labelled request that answers through ActivateTicketCallback. Binding sends
 * the session token to the account provider, and ConnectTicketsCallback stores the connect result
 * and may request a sync. Both callbacks reach the view model through viewModelRef().get() and
 * drop the result when that is null. Dialog callbacks from ActionViewModel route dismissals back
 * into activation or into one-shot events.
 */
package se.tormevik.washington.ticket

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import connect.TicketConnectResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.utilities.DebugToast
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.EventLiveData
import se.tormevik.washington.activity.base.SyncRequester
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PurchaseDataProvider2
import se.tormevik.washington.data.dataprovider.account.AccountDataProvider
import se.tormevik.washington.dialog.ActionViewModel
import se.tormevik.washington.information.InformationService
import se.tormevik.washington.information.InformationType
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.PurchaseApi
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.utils.TicketSyncPolicy
import se.tormevik.washington.utils.toUiState
import se.tormevik.washington.view.ViewModelCallback
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel

class TicketActivationViewModel : ActionViewModel() {

    /**
     * Receives each activation outcome from either path, success or error. Writers run off the
     * main thread, so every write uses postValue.
     */
    private val ticketResult = EventLiveData<ApiResult<TicketViewModel>>()
    private val connectTicketsResult = EventLiveData<ApiResult<TicketConnectResult>>()
    /**
     * The only write is in showConnectDialog, which posts a pair of nulls.
     */
    private val dialogState = MutableLiveData<Pair<String?, String?>>()
    private val loadingState = EventLiveData<Boolean>()

    /**
     * Each dependency is fetched from ServiceLocator on first use, so constructing the view model
     * touches none of them.
     */
    private val ticketApi: PurchaseApi by lazy(this::createTicketApi)
    private val purchaseDataProvider by lazy(this::createPurchaseDataProvider)
    private val informationRepository by lazy(this::createInformationRepository)
    private val accountRepository by lazy(this::createAccountRepository)

    /**
     * Set to the ticket id after each successful activation, whichever path produced it.
     */
    var activationId: String? = null
    var ticketViewModel: TicketViewModel? = null
    var ticketsConnected = false
    var bindingTickets = false
    var progressVisible = false
    val connectTicketsDialogEvent = EventLiveData<Nothing?>()
    val activationDialogEvent = EventLiveData<Nothing?>()

    val observableTicketResult: LiveData<ApiResult<TicketViewModel>>
        get() = ticketResult

    val observableConnectTicketsResult: LiveData<ApiResult<TicketConnectResult>>
        get() = connectTicketsResult

    val observableLoadingState: LiveData<Boolean>
        get() = loadingState

    /**
     * Read again from the ticket session on every access. bindTickets returns early when it is
     * null.
     */
    private val accountSession: String?
        get() = ServiceLocator.ticketSession().sessionToken

    private fun createAccountRepository(): AccountDataProvider {
        return ServiceLocator.accountDataProvider()
    }

    private fun createInformationRepository(): InformationService {
        return ServiceLocator.informationService()
    }

    private fun createPurchaseDataProvider(): PurchaseDataProvider2 {
        return ServiceLocator.purchaseDataProvider()
    }

    private fun createTicketApi(): PurchaseApi {
        return ServiceLocator.apiFactory().purchaseApi()
    }

    /**
     * Runs the task on Dispatchers.Default inside viewModelScope, so the coroutine is cancelled
     * together with the view model.
     */
    private fun launchInBackground(task: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                task.invoke()
            }
        }
    }

    private fun fetchTicketInfo() {
        launchInBackground {
            informationRepository.fetchInformation(
                listOf(InformationType.TICKET_OFFERS, InformationType.SETTINGS, InformationType.TEXTS),
                listener = SilentInformationFetchListener()
            )
        }
    }

    /**
     * One-shot flag. For example, set(true) followed by two consume calls returns true and then
     * false.
     */
    private var openTicketConfiguration = false

    /** Set by the buy-ticket shortcut: the wallet opens the ticket configurator once. */
    fun setOpenTicketConfiguration(open: Boolean) {
        openTicketConfiguration = open
    }

    fun consumeOpenTicketConfiguration(): Boolean = openTicketConfiguration.also { openTicketConfiguration = false }

    fun restartTicketOpen() {
        openTicket()
    }

    @JvmOverloads
    fun openTicket(fetchInfo: Boolean = false) {
        if (fetchInfo) {
            Logger.debug(TAG, "Opening ticket and fetching info object")
            fetchTicketInfo()
        }
    }

    /**
     * Returns without posting anything when no ticketViewModel is set. Otherwise loading true is
     * posted before either path starts.
     */
    fun activateTicket() {
        val ticket = ticketViewModel ?: return
        loadingState.postValue(true)
        if (ticket.boBBundleResponse != null) {
            // On success the ticket is cached and its id recorded before the result is posted. On
            // failure only the result is posted.
            viewModelScope.launch(Dispatchers.Default) {
                val result = ServiceLocator.ticketRepository().loadTicket(
                    this,
                    ticket.boBBundleResponse!!.offer().code()
                )
                if (result.isSuccess()) {
                    result.data?.let { ServiceLocator.ticketCache().cache(it) }
                    activationId = result.data?.id
                }
                ticketResult.postValue(result)
            }
        } else {
            // An earlier request under the same label is cancelled before the new one is made.
            purchaseDataProvider.cancelPending(ACTIVATE_REQUEST_LABEL)
            purchaseDataProvider.activateTicket(
                ticket,
                ActivateTicketCallback(this),
                ACTIVATE_REQUEST_LABEL
            )
        }
    }

    fun bindTickets() {
        val session = accountSession ?: return
        // Stays true after a successful bind. Only ConnectTicketsCallback.onError sets it back to
        // false.
        bindingTickets = true
        accountRepository.cancelRequest(BIND_REQUEST_LABEL)
        accountRepository.bindTickets(
            session,
            ConnectTicketsCallback(this),
            BIND_REQUEST_LABEL
        )
    }

    fun showConnectDialog() {
        // Posts only while the ticket session reports a pending sync.
        if (ServiceLocator.ticketSession().isSyncPending) {
            dialogState.postValue(null to null)
        }
    }

    /**
     * Only the activation progress dialog is handled here. Cancelling any other dialog is ignored.
     */
    override fun onDialogCancelled(id: String) {
        if (id == ACTIVATION_PROGRESS_DIALOG_ID) {
            activationDialogEvent.call()
        }
    }

    override fun onDialogDismissed(id: String) {
        if (id == ACTIVATION_PROGRESS_DIALOG_ID) {
            // Dismissing the progress dialog runs activateTicket again for the current ticket.
            if (ticketViewModel != null) {
                activateTicket()
            }
        } else if (id == CONNECT_TICKETS_DIALOG_ID) {
            connectTicketsDialogEvent.call()
        }
    }

    fun onTicketConnected(context: Context, result: TicketConnectResult) {
        // The connect result is saved in the ticket session before any sync is requested.
        ServiceLocator.ticketSession().saveConnectResult(result)
        startTicketSync(context)
    }

    private fun startTicketSync(context: Context) {
        // Both the sync request, with trigger BIND_TICKETS, and the debug toast happen only when
        // TicketSyncPolicy enables sync.
        if (TicketSyncPolicy.isSyncEnabled) {
            SyncRequester.request(SyncTrigger.BIND_TICKETS, true)
            DebugToast.show(context, "Starting ticket sync...")
        }
    }

    override fun onCleared() {
        ticketApi.cancelPending(ACTIVATE_REQUEST_LABEL)
        accountRepository.cancelRequest(BIND_REQUEST_LABEL)
    }

    private class ActivateTicketCallback(viewModel: TicketActivationViewModel) :
        ViewModelCallback<TicketViewModel, TicketActivationViewModel>(viewModel) {

        override fun onSuccess(result: TicketViewModel) {
            // The cache comes from ServiceLocator, so the ticket is cached even when the view
            // model is gone. Only the id and the result depend on the reference.
            ServiceLocator.ticketCache().cache(result)
            viewModelRef().get()?.let {
                it.activationId = result.id
                it.ticketResult.postValue(ApiResult.success(result))
            }
        }

        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelRef().get()?.let {
                // The network error becomes a UI state through the application context and is
                // posted as an error result.
                it.ticketResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.appContext())))
            }
        }
    }

    private class ConnectTicketsCallback(viewModel: TicketActivationViewModel) :
        ViewModelCallback<TicketConnectResult, TicketActivationViewModel>(viewModel) {

        override fun onSuccess(result: TicketConnectResult) {
            viewModelRef().get()?.let {
                // The result is posted before onTicketConnected saves it and possibly starts a
                // sync.
                it.connectTicketsResult.postValue(ApiResult.success(result))
                it.onTicketConnected(ServiceLocator.context, result)
            }
        }

        override fun onError(error: NetworkError<ErrorBody>) {
            viewModelRef().get()?.let {
                it.bindingTickets = false
                it.connectTicketsResult.postValue(ApiResult.error(error.toUiState(ServiceLocator.appContext())))
            }
        }
    }

    companion object {
        private val TAG = TicketActivationViewModel::class.java.simpleName
        /**
         * These labels tag the requests when they are made, so the cancellation in onCleared
         * matches them.
         */
        private const val ACTIVATE_REQUEST_LABEL = "Activate ticket request"
        private const val BIND_REQUEST_LABEL = "Bind tickets request"
        const val CONNECT_TICKETS_ACTION = "CONNECT_TICKETS"
        const val CONNECT_FAILED_MESSAGE = "connect tickets failed"
        const val CONNECT_FINISHED_MESSAGE = "connect tickets finished"
        /**
         * The dialog ids are compared in onDialogCancelled and onDialogDismissed to choose the
         * reaction.
         */
        const val CONNECT_TICKETS_DIALOG_ID = "connectTicketsDialog"
        const val ACTIVATION_PROGRESS_DIALOG_ID = "activationProgressDialog"
    }
}
