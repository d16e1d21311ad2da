package se.tormevik.washington.view.model

import java.io.Serializable

/** A stop a journey's legs begin or end at, with its position. */
data class StopInfoViewModel(
    val location: Location,
    val name: String,
    val latitude: Double,
    val longitude: Double
) : Serializable {
    data class Location(val id: String?) : Serializable
}
