@file:JvmName("RouteDistance")

package se.tormevik.washington.view.model

import android.location.Location

/**
 * Length in whole metres of the path through these points, in order; 0 for fewer than two points.
 */
fun List<RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel>?.calculateDistance(): Int {
    val points = this ?: return 0
    var meters = 0.0
    val result = FloatArray(1)
    for (i in 1 until points.size) {
        Location.distanceBetween(points[i - 1].lat, points[i - 1].lon, points[i].lat, points[i].lon, result)
        meters += result[0]
    }
    return Math.round(meters).toInt()
}
