package se.tormevik.washington.search

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import se.tormevik.washington.data.model.JourneyData

/**
 * The journey planner call of the backend: journeys between two points, with the search filters
 * as query parameters (see [JourneyRepository.searchJourneys]).
 */
interface JourneyPlannerApi {
    @GET(JOURNEYS)
    suspend fun getJourneys(@QueryMap params: Map<String, String>): Response<JourneyData>

    companion object {
        const val JOURNEYS = "v1/Journey"
    }
}
