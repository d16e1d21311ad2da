/*
 * Wraps the Retrofit journey planner and resource calls as suspend functions. Each one goes
 * through call, which turns the HTTP response, or any failure other than cancellation, into an
 * ApiResult. The two APIs come from suppliers that run anew on every call, so the ServiceLocator
 * is consulted when a call is made, not when the repository is built. journeyParams turns the two
 * endpoints, the optional time and the filter summary into the planner's query map.
 */
package se.tormevik.washington.search

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.ResourceApi
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.SearchFilterSummary

/**
 * The journey and stop calls of the backend: journeys, points, stop areas, the stops of a route
 * link, departures from a stop and the line-type filters. Each answers an [ApiResult].
 */
class JourneyRepository(
    private val resourceApi: () -> ResourceApi,
    private val plannerApi: () -> JourneyPlannerApi,
) {

    /**
     * The planner is created from the shared Retrofit client on each search, through the supplier.
     */
    suspend fun searchJourneys(from: Endpoint, to: Endpoint, time: Date?, filters: SearchFilterSummary) =
        call { plannerApi().getJourneys(journeyParams(from, to, time, filters)) }

    suspend fun searchPoints(name: String) = call<se.tormevik.washington.data.model.PointsResponse> {
        resourceApi().getPoints(name)
    }

    suspend fun searchStopAreas(name: String) = call<se.tormevik.washington.data.model.SearchStopAreasResult> {
        resourceApi().searchStopAreas(name)
    }

    suspend fun getStopAreasProposal(params: Map<String, String>) =
        call<se.tormevik.washington.data.model.StopAreasProposalResponse> {
            resourceApi().getStopAreasProposal(params)
        }

    suspend fun getRouteLink(routeLinkId: String) = call<se.tormevik.washington.data.model.JourneyDetailData> {
        resourceApi().getRouteLink(routeLinkId)
    }

    /**
     * With the defaults, the call asks for at most 30 results over a span of 60 minutes; the
     * current dark-theme flag goes along with them.
     */
    suspend fun getRoutesPassing(stopAreaId: String, maxResults: Int = 30, minutes: Int = 60) =
        call<se.tormevik.washington.data.model.RoutesPassingResponse> {
            resourceApi().getRoutesPassing(stopAreaId, maxResults, minutes, ServiceLocator.isDarkTheme())
        }

    suspend fun getLineTypeFilters() = call<se.tormevik.washington.data.model.LineTypeFiltersResponse> {
        resourceApi().getLineTypeFilters(ServiceLocator.isDarkTheme())
    }

    /**
     * A response counts as success only when it is 2xx and has a body. For example, a 204 without
     * a body becomes a network error carrying "HTTP 204", and a 404 one carrying "HTTP 404".
     */
    private suspend fun <T> call(block: suspend () -> Response<T>): ApiResult<T> =
        try {
            val response = block()
            val body = response.body()
            if (response.isSuccessful && body != null) ApiResult.success(body)
            else ApiResult.networkError(IllegalStateException("HTTP ${response.code()}"))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine, such as a search replaced by
            // a newer one, stops instead of delivering a result.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as an I/O failure or a body that cannot be parsed, becomes
            // a network-error result instead of propagating.
            ApiResult.networkError(e)
        }

    companion object {
        /**
         * The repository is built on first use, and its suppliers only run once a call is made.
         */
        private val instance by lazy {
            JourneyRepository(
                { ServiceLocator.resourceApi().get() },
                { ServiceLocator.retrofit().create(JourneyPlannerApi::class.java) }
            )
        }

        /** The app's one repository, on the backend's Retrofit client. */
        @JvmStatic
        fun get(): JourneyRepository = instance

        /** The query of a journey search: the two points, the time and the chosen filters. */
        @JvmStatic
        fun journeyParams(from: Endpoint, to: Endpoint, time: Date?, filters: SearchFilterSummary): Map<String, String> {
            // A linked map keeps the parameters in insertion order when Retrofit writes the query.
            val params = linkedMapOf(
                "fromId" to from.id,
                "fromName" to from.name,
                "fromLat" to from.lat.toString(),
                "fromLon" to from.lon.toString(),
                "toId" to to.id,
                "toName" to to.name,
                "toLat" to to.lat.toString(),
                "toLon" to to.lon.toString(),
                "priority" to filters.priority.paramValue,
                "walkSpeed" to filters.walkingPace.paramValue,
                "maxWalkDistance" to filters.walkDistance.toString(),
            )
            // Without a time the dateTime parameter is left out of the query.
            time?.let {
                // Locale.ROOT keeps the digits ASCII, and formatting in UTC makes the literal 'Z'
                // true. For example, 14:30 picked on a device at UTC+2 is sent as T12:30:00Z.
                params["dateTime"] = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
            }
            // lineTypes is sent only when a line filter is set.
            filters.lineFilter?.let { params["lineTypes"] = it }
            return params
        }
    }
}
