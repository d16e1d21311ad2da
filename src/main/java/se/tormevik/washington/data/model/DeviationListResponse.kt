package se.tormevik.washington.data.model

/**
 * The deviations and the trip prognoses of GET deviations; either list may be missing.
 */
data class DeviationListResponse(
    val deviations: List<DeviationData>? = null,
    val trips: List<TripData>? = null
) : BaseModel()
