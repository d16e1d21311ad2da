package se.tormevik.washington.data.model

/**
 * The journey planner's answer (v1/Journey): the time it searched from, the suggestions, its
 * status, and the tag that names the search.
 */
data class JourneyData(
    val usedSearchTime: String? = null,
    val legs: List<TripLegData>? = null,
    val statusCode: Int? = null,
    val statusText: String? = null,
    val searchTag: String? = null
) : BaseModel()
