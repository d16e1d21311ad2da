package se.tormevik.washington.search

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convert.JourneysConverter
import app.convert.TripLegConverter
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.JourneysViewModel
import se.tormevik.washington.view.model.SearchFilterSummary
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * The journey search of the activity: From and To (shared through [JourneySearchState]), the
 * point suggestions for the field being typed in, and the journeys found for the last search.
 */
class JourneySearchViewModel : ViewModel() {

    private val state: JourneySearchState = ServiceLocator.journeySearchState()
    private val repository: JourneyRepository = JourneyRepository.get()

    private val journeys = MutableLiveData<ApiResult<JourneysViewModel>?>(null)
    private val pointSuggestions = MutableLiveData<List<Endpoint>>(emptyList())
    private var searchJob: Job? = null
    private var pointJob: Job? = null
    private var lastSearch: Triple<Endpoint, Endpoint, SearchFilterSummary>? = null

    /** The time to travel at; null means now. */
    var searchTime: Date? = null

    fun from(): LiveData<Endpoint?> = state.from
    fun to(): LiveData<Endpoint?> = state.to
    fun journeys(): LiveData<ApiResult<JourneysViewModel>?> = journeys
    fun pointSuggestions(): LiveData<List<Endpoint>> = pointSuggestions

    fun setFromPoint(point: Endpoint?) {
        state.from.value = point
    }

    fun setToPoint(point: Endpoint?) {
        state.to.value = point
    }

    fun swap() {
        val from = state.from.value
        state.from.value = state.to.value
        state.to.value = from
    }

    /** Sets both points at once (the map search's pick), for the next search. */
    fun selectRoute(from: Endpoint, to: Endpoint) {
        state.from.value = from
        state.to.value = to
    }

    fun setPreviousJourney(previousJourney: PreviousJourney) {
        state.from.value = previousJourney.origin().toEndpoint()
        state.to.value = previousJourney.destination().toEndpoint()
    }

    /**
     * A journey link (…/Journey?fromName=…&toName=…, optionally with ids and coordinates) sets the
     * points it names.
     */
    fun handleJourneyLink(uri: Uri) {
        linkPoint(uri, "from")?.let { state.from.value = it }
        linkPoint(uri, "to")?.let { state.to.value = it }
    }

    fun canSearch(): Boolean = state.from.value != null && state.to.value != null

    /** Searches journeys between the chosen points with [filters]; nothing without both points. */
    fun search(filters: SearchFilterSummary) {
        val from = state.from.value ?: return
        val to = state.to.value ?: return
        searchJob?.cancel()
        journeys.value = ApiResult.loading()
        lastSearch = Triple(from, to, filters)
        ServiceLocator.previousJourneyRepository().add(PreviousJourney.of(from, to))
        searchJob = viewModelScope.launch {
            val result = repository.searchJourneys(from, to, searchTime, filters)
            journeys.value = result.map { JourneysConverter(TripLegConverter()).convert(it) }
        }
    }

    /** Whether the last search was between the chosen points with [filters]. */
    fun searchedWith(filters: SearchFilterSummary): Boolean = lastSearch == Triple(state.from.value, state.to.value, filters)

    /** Finds the points whose name matches [query]; a blank query clears the suggestions. */
    fun searchPoints(query: String) {
        pointJob?.cancel()
        if (query.isBlank()) {
            pointSuggestions.value = emptyList()
            return
        }
        pointJob = viewModelScope.launch {
            val result = repository.searchPoints(query)
            pointSuggestions.value = if (result.isSuccess()) {
                result.data?.points.orEmpty().map { it.toEndpoint() }
            } else emptyList()
        }
    }

    private var selectedJourney: JourneyViewModel? = null

    /** The journey whose details are shown next. */
    fun selectJourney(journey: JourneyViewModel) {
        selectedJourney = journey
    }

    fun selectedJourney(): JourneyViewModel? = selectedJourney

    fun lineTypeFilter(): Int? = state.lineTypeFilter.value

    fun refreshRequests(): LiveData<Int> = state.refreshRequests()

    private fun linkPoint(uri: Uri, prefix: String): Endpoint? {
        val name = uri.getQueryParameter("${prefix}Name") ?: uri.getQueryParameter(prefix) ?: return null
        return TravelPointViewModel.create(
            id = uri.getQueryParameter("${prefix}Id") ?: "",
            name = name,
            type = LocationType.LOCATION,
            lat = uri.getQueryParameter("${prefix}Lat")?.toDoubleOrNull() ?: 0.0,
            lon = uri.getQueryParameter("${prefix}Lon")?.toDoubleOrNull() ?: 0.0,
            shortcut = null,
            meters = null
        )
    }
}
