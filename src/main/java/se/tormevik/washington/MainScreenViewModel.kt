/*
 * Holds the main screen's UI state and one-shot events for its views to observe, and hands longer
 * work to repositories taken from ServiceLocator. Setters and post methods push values into
 * LiveData and SingleLiveEvent fields, and the getters expose those fields as read-only LiveData.
 * Visibility is derived rather than stored: a mediator watches the hidden and enabled flags and
 * recomputes one Boolean whenever either changes. Fetches and error reports run in viewModelScope,
 * so they are cancelled when the ViewModel is cleared.
 */
package se.tormevik.washington

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.JourneyState
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorArgs

class MainScreenViewModel : ViewModel() {

    private val toggleEvent = SingleLiveEvent<Boolean>()
    private val dismissEvent = SingleLiveEvent<Void>()
    private val openEvent = SingleLiveEvent<Void>()
    /**
     * Written by both setActive and postLoading, so isActive reports whichever of them ran last.
     */
    private var active: Boolean = false
    private var retryCount: Int = 0
    private val loadingEvent = SingleLiveEvent<Boolean>()
    /**
     * Converted from the repository's flow once per ViewModel; asLiveData collects the flow only
     * while this LiveData has active observers.
     */
    private val journeyState = ServiceLocator.emergencyRepository().journeyStateFlow().asLiveData()
    private val messageEvent = SingleLiveEvent<Pair<String, String>>()
    private val alertEvent = SingleLiveEvent<AlertMessage>()
    private val errorEvent = SingleLiveEvent<Pair<String?, String>>()
    private val titleEvent = SingleLiveEvent<String>()
    private val hiddenState = MutableLiveData(false)
    private val enabledState = MutableLiveData(true)
    /**
     * Built on the first getVisibleState call, so the mediator and its two sources are wired only
     * once something asks for visibility.
     */
    private val visibleState = lazy {
        createVisibilityMediator(this)
    }

    fun getVisibleState(): LiveData<Boolean> = visibleState.value

    /**
     * Assigns value directly, as setEnabled and setCurrentDestination also do, so these must be
     * called on the main thread.
     */
    fun setHidden(aHidden: Boolean) {
        hiddenState.value = aHidden
    }

    fun postError(aPath: String?, message: String) {
        errorEvent.postValue(Pair(aPath, message))
    }

    fun triggerDismiss() {
        dismissEvent.call()
    }

    fun triggerOpen() {
        openEvent.call()
    }

    /**
     * Runs the fetch on Dispatchers.Default; the returned Job lets a caller wait for it or cancel
     * it.
     */
    fun loadEmergencyInfo(): Job = viewModelScope.launch(Dispatchers.Default) {
        ServiceLocator.emergencyRepository().fetchEmergencyInfo()
    }

    fun setActive(aActive: Boolean) {
        active = aActive
    }

    fun postToggle(status: Boolean) {
        toggleEvent.postValue(status)
    }

    fun setRetryCount(aRetryCount: Int) {
        retryCount = aRetryCount
    }

    fun postAlert(message: String, messageDetails: String, aTitle: String?, aShowToggle: Boolean, aDismissable: Boolean) {
        // The title event fires before the alert, and only for a non-null, non-empty title; the
        // alert still carries the title as given, null included.
        if (!aTitle.isNullOrEmpty()) {
            updateTitle(aTitle)
        }
        alertEvent.postValue(AlertMessage(message, messageDetails, aTitle, aShowToggle, aDismissable))
    }

    private fun updateTitle(aTitle: String) {
        titleEvent.value = aTitle
    }

    /**
     * Each call builds a new flow in viewModelScope, so every call returns a separate LiveData.
     */
    fun loadTicketConfigurator(uri: Uri): LiveData<ApiResult<TicketConfiguratorArgs>> =
        ServiceLocator.ticketRepository()
            .configuratorArgsFromUri(viewModelScope, uri)
            .asLiveData()

    /**
     * The county a ticket link names (its last path segment, or its "county" query value, with
     * its "zone" and "name"); an error when the link names none.
     */
    fun resolveCounty(uri: Uri): LiveData<ApiResult<se.tormevik.washington.ticket.ticketconfigurator.County>> {
        // The query value wins over the path: for a link ending /ticket/12?county=5 the id is 5,
        // and without the query it is 12.
        val id = uri.getQueryParameter("county") ?: uri.lastPathSegment
        // The LiveData is created already holding its result, so an observer receives it at once
        // and nothing is loaded.
        return MutableLiveData(
            if (id.isNullOrEmpty()) ApiResult.error(se.tormevik.washington.view.model.ErrorBody.getDefaultError())
            else ApiResult.success(
                se.tormevik.washington.ticket.ticketconfigurator.County(id, uri.getQueryParameter("name"), uri.getQueryParameter("zone"))
            )
        )
    }

    private val currentDestination = MutableLiveData<Int>()

    /** The destination the screen on top was opened from (where its purchase returns to). */
    fun setCurrentDestination(destinationId: Int) {
        currentDestination.value = destinationId
    }

    fun setEnabled(aEnabled: Boolean) {
        enabledState.value = aEnabled
    }

    fun postLoading(anIsLoading: Boolean) {
        // Also overwrites active, so starting a load marks the screen active and ending it marks
        // it inactive, whatever setActive set before.
        active = anIsLoading
        loadingEvent.postValue(anIsLoading)
    }

    fun reportError(path: String, aCode: Int?, exception: Throwable) : Job = viewModelScope.launch(Dispatchers.Default) {
        // The coroutine's own scope is passed on, so work sendErrorReport starts in it is
        // cancelled along with this Job.
        ServiceLocator.emergencyRepository().sendErrorReport(this, path, aCode, exception)
    }

    fun getDismissEvent(): LiveData<Void> = dismissEvent
    fun getLoadingEvent(): LiveData<Boolean> = loadingEvent
    fun getJourneyState(): LiveData<JourneyState> = journeyState
    fun getMessageEvent(): LiveData<Pair<String, String>> = messageEvent
    fun getOpenEvent(): LiveData<Void> = openEvent
    fun getToggleEvent(): LiveData<Boolean> = toggleEvent
    fun getErrorEvent(): LiveData<Pair<String?, String>> = errorEvent
    fun isActive() = active
    fun getTitleEvent(): LiveData<String> = titleEvent
    fun getRetryCount() = retryCount
    fun getAlertEvent(): LiveData<AlertMessage> = alertEvent
    companion object {
        private fun createVisibilityMediator(aViewModel: MainScreenViewModel): MediatorLiveData<Boolean> {
            val result = MediatorLiveData<Boolean>()
            // One observer serves both sources and rereads both current values each time, ignoring
            // the value it was handed.
            val mediate = Observer<Boolean> { updateVisibility(result, aViewModel) }
            result.addSource(aViewModel.hiddenState, mediate)
            result.addSource(aViewModel.enabledState, mediate)
            return result
        }

        private fun updateVisibility(aResult: MediatorLiveData<Boolean>, aViewModel: MainScreenViewModel) {
            // Visible unless hidden is true or enabled is false, with an unset value treated as
            // not hiding: hidden=false with enabled=true gives true, and hidden=true gives false
            // whatever enabled holds.
            aResult.value = aViewModel.hiddenState.value != true && aViewModel.enabledState.value != false
        }
    }

}
