package se.tormevik.washington.data.model

/** A stop area of a proposed travel route, with its position and the area (zone) it lies in. */
data class TravelPointData(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val areaId: String? = null
)
