package se.tormevik.washington.view.model

import android.location.Location
import java.io.Serializable
import se.tormevik.washington.data.model.LocationType

/**
 * A point a journey starts or ends at, or a ticket's zone is picked by: a stop, address, place or
 * position, with its coordinates. [shortcut] is the short name or area id the backend gives,
 * [meters] the distance text when it was found near the user.
 */
data class TravelPointViewModel(
    val id: String,
    val name: String,
    val type: LocationType,
    val lat: Double,
    val lon: Double,
    val shortcut: String?,
    val meters: String?,
    val place: String? = null
) : Serializable {

    fun place(): String? = place

    fun locationType(): LocationType = type

    fun isCurrentLocation(): Boolean = type == LocationType.CURRENT_LOCATION

    /** A point with a position on the map (not 0,0 and within the coordinate ranges). */
    fun isValid(): Boolean =
        !(lat == 0.0 && lon == 0.0) && lat in -90.0..90.0 && lon in -180.0..180.0

    companion object {
        @JvmStatic
        fun create(
            id: String,
            name: String,
            type: LocationType,
            lat: Double,
            lon: Double,
            shortcut: String?,
            meters: String?
        ): TravelPointViewModel = TravelPointViewModel(id, name, type, lat, lon, shortcut, meters)

        /** The device's position as a travel point; null without a position. */
        @JvmStatic
        fun fromLocation(location: Location?): TravelPointViewModel? =
            location?.let {
                TravelPointViewModel("", "", LocationType.CURRENT_LOCATION, it.latitude, it.longitude, null, null)
            }
    }
}
