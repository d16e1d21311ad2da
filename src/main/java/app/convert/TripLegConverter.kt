/*
 * Builds a JourneyViewModel from one TripLegData. convert maps each route link through routeLink,
 * which calls stopEvent for both ends and the shared ColorConverter for line colours, and it
 * separately gathers the distinct stops of all links. Journey-level fields such as zones, travel
 * mode and message are copied across unchanged.
 */
package app.convert

import android.graphics.Color
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.data.model.TripLegData
import se.tormevik.washington.view.model.Disruption
import se.tormevik.washington.view.model.DisruptionPriority
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LegViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.StopInfoViewModel

/**
 * One journey suggestion of the planner as the views show it (used by [JourneysConverter]): its
 * route links with times, lines and disruptions, and the stops its legs begin and end at. A walk
 * is a link without a line; its leg is grey and named by the walk.
 */
internal class TripLegConverter(private val colors: ColorConverter = ColorConverter()) : Converter<TripLegData, JourneyViewModel> {

    override fun convert(dataModel: TripLegData): JourneyViewModel {
        // A null route-link list gives an empty list of links and an empty set of stops. The list
        // index is passed on so links without an id still get distinct ids.
        val links = dataModel.routeLinks.orEmpty().mapIndexed { index, link -> routeLink(link, index) }
        // LinkedHashSet keeps stops in the order they are first met and drops one equal to a stop
        // already added. A stop that ends one link and starts the next therefore appears once, if
        // StopInfoViewModel equality matches the two.
        val legs = LinkedHashSet<StopInfoViewModel>()
        // For each link the from stop is added before the to stop, and a missing end is skipped. A
        // stop without a name is stored with an empty name.
        dataModel.routeLinks.orEmpty().forEach { link ->
            listOfNotNull(link.from, link.to).forEach { legs += StopInfoViewModel(StopInfoViewModel.Location(it.id), it.name ?: "", it.lat, it.lon) }
        }
        return JourneyViewModel(
            id = dataModel.id,
            routeLinks = links,
            legs = legs,
            zones = dataModel.zones,
            isZoneBased = dataModel.isZoneBased,
            hasZoneTicket = dataModel.hasZoneTicket,
            travelMode = JourneyViewModel.TravelMode(dataModel.travelMode, dataModel.isZoneEligible),
            isPurchasable = dataModel.isPurchasable,
            message = dataModel.message
        )
    }

    /**
     * Example: the third link (index 2), with no id and no line, becomes id "link-2". It is grey
     * and not selectable, and its line model has an empty name and direction and no icon colour.
     */
    private fun routeLink(link: TripLegData.RouteLink, index: Int): RouteLinkViewModel {
        val type = TicketType.fromString(link.iconName)
        val line = link.line
        // A line without a colour string comes out transparent through ColorConverter, not grey.
        // Only a link with no line at all gets the walk colour.
        val color = if (line == null) WALK_COLOR else colors.convert(line.color)
        return RouteLinkViewModel(
            id = link.id ?: "link-$index",
            color = color,
            number = line?.number,
            isSelectable = line != null,
            cardSize = null,
            leg = LegViewModel(color, link.iconName, line?.number, link.note, type),
            departure = stopEvent(link.from),
            arrival = stopEvent(link.to),
            line = RouteLinkViewModel.LineViewModel(
                line?.id, line?.name ?: "", color, line?.iconColor?.let { colors.convert(it) }, line?.towards ?: ""
            ),
            disruptions = link.deviations?.mapNotNull { d ->
                val priority = DisruptionPriority.entries.firstOrNull { it.name.equals(d.priority, true) }
                // Priority matching ignores case, so "high" and "HIGH" pick the same entry. A
                // deviation with an unknown priority or no text is dropped. A null deviations list
                // leaves disruptions null rather than empty.
                if (priority == null || d.text == null) null else Disruption(priority, d.text)
            },
            stopCount = link.stopCount ?: 0,
            occupancyLevel = link.occupancyLevel,
            walkDistance = link.walkDistance
        )
    }

    /**
     * A missing stop still yields a StopEvent with an empty name, zero delay, not cancelled, and
     * coordinates 0.0. Its times are whatever DateFormatter.parseDateOrNull gives for a null
     * value.
     */
    private fun stopEvent(stop: TripLegData.Stop?) = RouteLinkViewModel.StopEvent(
        name = stop?.name ?: "",
        plannedTime = DateFormatter.parseDateOrNull(stop?.time),
        expectedTime = DateFormatter.parseDateOrNull(stop?.expectedTime),
        delay = stop?.delayMinutes ?: 0,
        isCancelled = stop?.isCancelled ?: false,
        platform = stop?.platform,
        latitude = stop?.lat ?: 0.0,
        longitude = stop?.lon ?: 0.0,
        id = stop?.id
    )

    companion object {
        // Colour for links without a line, used for both the link and its leg.
        private val WALK_COLOR = Color.GRAY
    }
}
