package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * A line's route for the map: its bounding box and its coloured paths.
 */
data class RouteViewModel(
    val minLat: Double,
    val maxLat: Double,
    val minLon: Double,
    val maxLon: Double,
    val paths: List<RoutePathViewModel>
) {
    data class RoutePathViewModel(
        val coordinates: List<RouteCoordinateViewModel>,
        val color: String?
    ) {
        val points: List<RouteCoordinateViewModel> get() = coordinates

        data class RouteCoordinateViewModel(
            val lat: Double,
            val lon: Double
        )
    }

    /**
     * The part of a route between two stops, passed on to the stop details screen.
     */
    data class Section(
        val points: List<Point>
    ) : Serializable {
        data class Point(val lat: Double, val lon: Double) : Serializable
    }
}
