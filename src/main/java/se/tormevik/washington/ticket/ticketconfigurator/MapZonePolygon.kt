/*
 * Polygon map zone as lists of coordinate rings plus optional hole rings, printed as
 * MapZonePolygonData.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import com.google.android.gms.maps.model.LatLng

data class MapZonePolygon(
    val points: List<List<LatLng>>,
    val holes: List<List<LatLng>> = listOf()
) {
    override fun toString(): String {
        return "MapZonePolygonData(points=$points, holes=$holes)"
    }
}
