package se.tormevik.washington.view.model

import java.io.Serializable

/** A ticket's circular travel area: its centre and its radius in metres. */
data class CircleZone(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double
) : Serializable
