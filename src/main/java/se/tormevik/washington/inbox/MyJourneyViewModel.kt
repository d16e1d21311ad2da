package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.DateFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.dialog.ActionViewModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.EmptyLoadingModel

/**
 * My journeys: the journeys the user tracks (the app's deviation subscriptions). Turning a journey's
 * tracking on tracks it every day; turning it off, or removing it, asks for a confirmation
 * ([removeRequest]) and then removes the subscription.
 */
class MyJourneyViewModel : ActionViewModel() {

    data class Journey(
        val id: String,
        val name: String,
        val description: String,
        val note: String?
    )

    /** The journey whose tracking the user is changing; active while its tracking is on. */
    class TrackingSubscription(val id: String, private var active: Boolean) {
        fun setActive(active: Boolean) {
            this.active = active
        }

        fun isActive(): Boolean = active
    }

    private val repository get() = ServiceLocator.myJourneyRepository()
    private val loadingState = MutableLiveData<Any?>()
    private val journeys = MutableLiveData<List<Journey>>()
    private val removeRequest = SingleLiveEvent<Boolean>()
    private val errorMessage = SingleLiveEvent<String>()
    private val trackingChanges = SingleLiveEvent<Boolean>()
    private var selected: TrackingSubscription? = null
    private var loaded = false

    fun loadingState(): LiveData<Any?> = loadingState
    fun journeys(): LiveData<List<Journey>> = journeys
    fun removeRequest(): LiveData<Boolean> = removeRequest
    fun errorMessage(): LiveData<String> = errorMessage
    fun trackingChanges(): LiveData<Boolean> = trackingChanges
    fun trackingSubscription(): TrackingSubscription? = selected

    /** Loads the journeys; without [force], only when none are loaded yet. */
    fun loadJourneys(force: Boolean) {
        if (loaded && !force) return
        loadingState.value = true
        viewModelScope.launch {
            val result = repository.subscriptions(this)
            val list = result.data?.sections.orEmpty().flatMap { it.items.orEmpty() }.mapNotNull { item ->
                item.id?.let { Journey(it.toString(), item.name.orEmpty(), item.description.orEmpty(), item.note) }
            }
            if (result.isSuccess()) {
                loaded = true
                journeys.value = list
                loadingState.value = if (list.isEmpty()) EmptyLoadingModel() else null
            } else {
                loadingState.value = result
            }
        }
    }

    fun refresh(force: Boolean = false) = loadJourneys(force)

    /** The user turned the tracking of [journey] on or off. */
    fun setTracking(journey: Journey, on: Boolean) {
        selected = TrackingSubscription(journey.id, !on)
        trackingChanges.value = on
    }

    /** The user asks to remove [journey]. */
    fun requestRemove(journey: Journey) {
        selected = TrackingSubscription(journey.id, false)
        removeRequest.value = true
    }

    fun startTracking() {
        val subscription = selected ?: return
        viewModelScope.launch {
            val result = repository.update(this, subscription.id.toInt(), WEEK_DAYS)
            if (result.isSuccess()) {
                subscription.setActive(true)
                loadJourneys(true)
            } else {
                report(result)
            }
        }
    }

    fun stopTracking() {
        if (selected != null) removeRequest.value = true
    }

    override fun onDialogConfirmed(id: String) {
        val subscription = selected ?: return
        viewModelScope.launch {
            val result = repository.remove(this, subscription.id.toInt())
            if (result.isSuccess()) {
                selected = null
                loadJourneys(true)
            } else {
                report(result)
            }
        }
    }

    private fun report(result: ApiResult<*>) {
        val error = result.errorViewModel
        errorMessage.value = listOfNotNull(error.title, error.detail).joinToString("\n")
    }

    companion object {
        /** Every day of the week, as the backend names them. */
        val WEEK_DAYS: List<String> = DateFormatSymbols.getInstance(Locale.US).weekdays.filter { it.isNotEmpty() }
    }
}
