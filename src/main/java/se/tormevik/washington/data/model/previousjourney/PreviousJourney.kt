package se.tormevik.washington.data.model.previousjourney

import android.content.Intent
import java.io.Serializable
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.TravelPointViewModel

/** A journey searched before (From and To), optionally kept as a favourite. */
data class PreviousJourney(
    private val origin: Point,
    private val destination: Point,
    val favourite: Boolean = false,
) : Serializable {

    data class Point(
        private val id: String,
        private val name: String,
        val lat: Double,
        val lon: Double,
    ) : Serializable {
        fun id(): String = id
        fun name(): String = name

        fun toEndpoint(): Endpoint = TravelPointViewModel.create(
            id = id, name = name, type = LocationType.LOCATION, lat = lat, lon = lon, shortcut = null, meters = null
        )

        companion object {
            @JvmStatic
            fun of(point: Endpoint) = Point(point.id, point.name, point.lat, point.lon)
        }
    }

    fun origin(): Point = origin
    fun destination(): Point = destination

    /** Same From and To (by id and name), whatever the favourite flag. */
    fun sameRoute(other: PreviousJourney) = origin == other.origin && destination == other.destination

    /** Puts this journey into a launcher-shortcut intent, read back by [PreviousJourneyIntents]. */
    fun addToIntent(intent: Intent) {
        intent.putExtra(PreviousJourneyIntents.EXTRA_PREVIOUS_JOURNEY, this)
    }

    companion object {
        @JvmStatic
        fun of(from: Endpoint, to: Endpoint) = PreviousJourney(Point.of(from), Point.of(to))
    }
}
