/*
 * Circular map zone given by center and radius, printed under the MapZoneCircleData label.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import com.google.android.gms.maps.model.LatLng

data class MapZoneCircle(
    val center: LatLng,
    val radius: Double
) {
    override fun toString(): String {
        return "MapZoneCircleData(center=$center, radius=$radius)"
    }
}
