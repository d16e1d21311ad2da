/*
 * Throwable carrying the circle or polygon zone data, both optional.
 */
package se.tormevik.washington.ticket.ticketconfigurator

class MapZoneError(
    val circleData: MapZoneCircle? = null,
    val polygonData: MapZonePolygon? = null
) : Throwable()
