package se.tormevik.washington.data.model

import java.io.Serializable

/** The travel point (a stop or place) the user is at or chose last, kept in local storage. */
data class TravelPoint(
    val id: String? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Serializable
