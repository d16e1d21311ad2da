package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * A circular travel area: its centre, its radius in metres, and whether it was made for a trip
 * (from, to) rather than around one place.
 */
data class TravelAreaCircle(
    val center: Center? = null,
    val radius: Double? = null,
    val isTrip: Boolean? = null
) : Serializable {
    data class Center(
        val latitude: Double? = null,
        val longitude: Double? = null
    ) : Serializable
}
