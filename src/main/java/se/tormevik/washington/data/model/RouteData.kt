package se.tormevik.washington.data.model

/**
 * A line's route: its bounding box and its paths, each a coloured list of coordinates.
 */
data class RouteData(
    val minLat: Double = 0.0,
    val maxLat: Double = 0.0,
    val minLon: Double = 0.0,
    val maxLon: Double = 0.0,
    val paths: List<RoutePath?> = emptyList()
) : BaseModel() {

    data class RoutePath(
        val coordinates: List<RouteCoordinate?> = emptyList(),
        val color: String? = null
    )

    data class RouteCoordinate(
        val lat: Double = 0.0,
        val lon: Double = 0.0
    )
}
