package location

import java.io.Serializable

/** The location the user selected (a named position), kept in local storage by TravelDataProvider. */
data class Location(
    val latitude: Double,
    val longitude: Double,
    val name: String? = null
) : Serializable
