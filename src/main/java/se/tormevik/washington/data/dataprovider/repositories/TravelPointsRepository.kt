package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.search.JourneyRepository
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * The travel points the ticket purchase offers for a typed name, on the journey repository's
 * searches: stop areas only (v2/StopAreas) or every kind of point (v2/Points). The last answer is
 * in [pointsFlow].
 */
class TravelPointsRepository(private val journeys: () -> JourneyRepository) {

    private val points = MutableStateFlow<ApiResult<List<TravelPointViewModel>>>(ApiResult.initial(emptyList()))

    fun pointsFlow(): StateFlow<ApiResult<List<TravelPointViewModel>>> = points

    /** The stop areas offered before anything is typed (an empty name). */
    suspend fun preload() {
        points.value = stopAreas("")
    }

    /** Searches [text]; an answer that arrives after [scope] was cancelled (a newer text) is dropped. */
    suspend fun search(text: String, stopAreasOnly: Boolean, scope: CoroutineScope) {
        points.value = ApiResult.loading(points.value.data)
        val result = if (stopAreasOnly) stopAreas(text) else journeys().searchPoints(text).map { response ->
            response.points.orEmpty().map { it.toEndpoint() }
        }
        scope.ensureActive()
        points.value = result
    }

    private suspend fun stopAreas(text: String): ApiResult<List<TravelPointViewModel>> =
        journeys().searchStopAreas(text).map { response ->
            response.stopAreas.orEmpty().map {
                TravelPointViewModel.create(
                    id = it.id.orEmpty(), name = it.name.orEmpty(), type = LocationType.STOP,
                    lat = it.latitude ?: 0.0, lon = it.longitude ?: 0.0, shortcut = null, meters = null
                )
            }
        }
}
