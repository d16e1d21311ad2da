package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * A border point of a journey leg: the stop where the leg passes from one zone into the next.
 */
data class JourneyLegInfo(
    val stopId: String,
    val name: String,
    val zoneId: String?
) : Serializable
