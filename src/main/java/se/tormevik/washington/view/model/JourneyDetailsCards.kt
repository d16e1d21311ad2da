package se.tormevik.washington.view.model

import android.content.res.Resources
import android.location.Location
import java.util.Date
import se.tormevik.washington.R

/** One card of the journey details list. */
interface JourneyDetailsCard

/** The buy button under a purchasable journey. */
data class JourneyDetailsButtonCard(val text: String) : JourneyDetailsCard

/** The reason a journey cannot be bought. */
data class MessageCard(val text: String) : JourneyDetailsCard

/**
 * A ride: from and to (stop names and platforms), the timetable times and the times with
 * deviations, whether each end is passed or omitted, the line (icon, colour), the number of stops,
 * the ride's length in minutes, its disruptions and how full the vehicle is.
 */
class JourneyDetailsDefaultCard(
    val routeLink: RouteLinkViewModel,
    val from: String,
    val to: String,
    val fromPosition: String?,
    val toPosition: String?,
    val departureTime: Date,
    val arrivalTime: Date,
    val departureTimeWithDeviations: Date,
    val arrivalTimeWithDeviations: Date,
    val isDeparturePassed: Boolean,
    val isArrivalPassed: Boolean,
    val isDepartureOmitted: Boolean,
    val isArrivalOmitted: Boolean,
    val isOriginalTimeShown: Boolean,
    val isCancelled: Boolean,
    val departureDescription: String?,
    val description: String?,
    val travelMinutes: Int,
    val stopCount: Int,
    val lineIconRes: Int,
    val lineColor: Int?,
    val disruptions: List<Disruption>?,
    val occupancy: Occupancy?
) : JourneyDetailsCard {

    /** How full the vehicle is expected to be (0 = few travellers ... 2 = crowded). */
    data class Occupancy(val level: Int)

    /** Rides without occupancy data show that the line does not report it. */
    val isOccupancyNotSupported: Boolean get() = occupancy == null

    /** The occupancy as spoken text; null when occupancy is off or not known. */
    fun occupancyDescription(occupancyEnabled: Boolean, resources: Resources): String? {
        val level = occupancy?.level?.takeIf { occupancyEnabled } ?: return null
        return resources.getString(
            when {
                level <= 0 -> R.string.journey_occupancy_low
                level == 1 -> R.string.journey_occupancy_medium
                else -> R.string.journey_occupancy_high
            }
        )
    }
}

/**
 * A walk or a change between rides: where it goes from and to (names and platforms), when it
 * starts and ends, the change time and the walk's own time (seconds), and the walk distance as the
 * backend gives it.
 */
class JourneyDetailsTransitCard(
    val walkType: WalkType,
    val walkInfo: WalkInfo,
    val fromName: String,
    val toName: String,
    val fromPosition: String?,
    val toPosition: String?,
    val startTime: Date,
    val endTime: Date,
    val transitDuration: Long,
    val walkDuration: Long
) : JourneyDetailsCard {

    enum class WalkType { WALK_FIRST, WALK_LAST, WALK_MIDDLE, CHANGE_WALK, CHANGE }

    data class WalkInfo(val distance: String?)
}

/** The length of a path in whole metres. */
fun List<RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel>.calculateDistance(): Int {
    val result = FloatArray(1)
    return zipWithNext().sumOf { (a, b) ->
        Location.distanceBetween(a.lat, a.lon, b.lat, b.lon, result)
        result[0].toDouble()
    }.toInt()
}

/**
 * True when the walk has no distance from the backend, so the shown distance is the longest the
 * path allows and no walk time is shown with it.
 */
fun isMaxWalkDistance(card: JourneyDetailsTransitCard): Boolean = card.walkInfo.distance.isNullOrEmpty()

/** True when the walk or change stays at one stop (only the platform changes). */
fun isSameStopPoint(card: JourneyDetailsTransitCard): Boolean = card.fromName == card.toName
