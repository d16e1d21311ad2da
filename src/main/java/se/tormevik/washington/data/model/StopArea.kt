package se.tormevik.washington.data.model

/** A stop area found by a search. */
data class StopArea(
    val id: String? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)
