package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * A point as latitude and longitude (WGS84 degrees).
 */
data class Coordinate(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Serializable
