package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * One journey suggestion of a search: its route links in travel order, the stops that bound its
 * legs (for the ticket configurator), the zones it crosses and how it can be bought.
 */
class JourneyViewModel(
    val id: String?,
    val routeLinks: List<RouteLinkViewModel>,
    val legs: LinkedHashSet<StopInfoViewModel>,
    val zones: List<String>?,
    val isZoneBased: Boolean,
    val hasZoneTicket: Boolean,
    val travelMode: TravelMode,
    val isPurchasable: Boolean,
    val message: String?
) : Serializable {

    /** The search the journey came from, sent along when it is bought or tracked. */
    var searchTag: String? = null

    /** A length of time in whole hours and the minutes beyond them. */
    data class Duration(val hours: Int, val minutes: Int) : Serializable

    /** How the journey travels, and whether a zone ticket can be bought for it (null: not known). */
    data class TravelMode(val name: String?, val isZoneEligible: Boolean?) : Serializable

    /**
     * From the first departure to the last arrival, by the expected times when [realtime] (else by
     * the timetable); null when either end has no time.
     */
    fun duration(realtime: Boolean): Duration? {
        val start = routeLinks.firstOrNull()?.departure?.time(realtime) ?: return null
        val end = routeLinks.lastOrNull()?.arrival?.time(realtime) ?: return null
        val minutes = TimeUnit.MILLISECONDS.toMinutes(end.time - start.time).coerceAtLeast(0)
        return Duration((minutes / 60).toInt(), (minutes % 60).toInt())
    }

    val departureTime: Date? get() = routeLinks.firstOrNull()?.departure?.time(true)

    val arrivalTime: Date? get() = routeLinks.lastOrNull()?.arrival?.time(true)
}
