package se.tormevik.washington.data.model

import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.TravelPointViewModel

/** The points (stops, addresses, places) whose name matches a search (v2/Points). */
data class PointsResponse(
    val points: List<Point>? = null
) : BaseModel() {

    data class Point(
        val id: String? = null,
        val name: String? = null,
        val type: LocationType? = null,
        val lat: Double = 0.0,
        val lon: Double = 0.0
    ) {
        /** The point as a From/To of a journey search; a point of no known kind is a location. */
        fun toEndpoint(): Endpoint = TravelPointViewModel.create(
            id = id.orEmpty(), name = name.orEmpty(), type = type ?: LocationType.LOCATION,
            lat = lat, lon = lon, shortcut = null, meters = null
        )
    }
}
