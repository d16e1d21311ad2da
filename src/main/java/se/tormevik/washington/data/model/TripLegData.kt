package se.tormevik.washington.data.model

/**
 * One journey suggestion as the planner sends it: its route links in travel order, the zones it
 * crosses, whether it can be bought (else [message] says why) and how it travels.
 */
data class TripLegData(
    val id: String? = null,
    val routeLinks: List<RouteLink>? = null,
    val zones: List<String>? = null,
    val isZoneBased: Boolean = false,
    val hasZoneTicket: Boolean = false,
    val travelMode: String? = null,
    val isZoneEligible: Boolean? = null,
    val isPurchasable: Boolean = false,
    val message: String? = null
) {
    /** A ride on one line, or a walk (line null, [iconName] "Walk"). */
    data class RouteLink(
        val id: String? = null,
        val from: Stop? = null,
        val to: Stop? = null,
        val line: Line? = null,
        val iconName: String? = null,
        val note: String? = null,
        val deviations: List<Deviation>? = null,
        val stopCount: Int? = null,
        val occupancyLevel: Int? = null,
        val walkDistance: String? = null
    )

    /** A stop of a route link, with timetable and expected time, delay (minutes) and platform. */
    data class Stop(
        val id: String? = null,
        val name: String? = null,
        val lat: Double = 0.0,
        val lon: Double = 0.0,
        val time: String? = null,
        val expectedTime: String? = null,
        val delayMinutes: Int? = null,
        val isCancelled: Boolean = false,
        val platform: String? = null
    )

    /** A line: id, name and number, colours as hex, and the direction it runs towards. */
    data class Line(
        val id: String? = null,
        val name: String? = null,
        val number: String? = null,
        val color: String? = null,
        val iconColor: String? = null,
        val towards: String? = null
    )

    /** A disruption of a route link: its priority ("Low", "Medium", "Cancellation") and text. */
    data class Deviation(
        val priority: String? = null,
        val text: String? = null
    )
}
