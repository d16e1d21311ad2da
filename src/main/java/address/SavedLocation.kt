package address

import java.io.Serializable

/** A place the user saved (its name, address text and position), kept in local storage. */
data class SavedLocation(
    val name: String? = null,
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Serializable
