package se.tormevik.washington.data.model

import java.util.Date
import java.util.concurrent.TimeUnit
import se.tormevik.washington.TimeManager
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.view.model.JourneyDetailsDefaultCard
import se.tormevik.washington.view.model.JourneyDetailsTransitCard
import se.tormevik.washington.view.model.RouteLinkViewModel

/** Turns a journey's route links into its detail cards (see CardCreator). */
class JourneyMapper(
    private val icons: TicketIconProvider = TicketIconProvider(),
    private val clock: TimeManager = TimeProvider.timeManager()
) {

    /**
     * A ride: times with deviations are the expected ones; an end is passed once its expected time
     * is past, omitted when it is cancelled; the ride is cancelled when both ends are.
     */
    fun toRideCard(link: RouteLinkViewModel): JourneyDetailsDefaultCard {
        val now = clock.now()
        val departure = link.departure.planned()
        val arrival = link.arrival.planned()
        val departureExpected = link.departure.time(true) ?: departure
        val arrivalExpected = link.arrival.time(true) ?: arrival
        val cancelled = link.departure.isCancelled && link.arrival.isCancelled
        return JourneyDetailsDefaultCard(
            routeLink = link,
            from = link.departure.name,
            to = link.arrival.name,
            fromPosition = link.departure.platform,
            toPosition = link.arrival.platform,
            departureTime = departure,
            arrivalTime = arrival,
            departureTimeWithDeviations = departureExpected,
            arrivalTimeWithDeviations = arrivalExpected,
            isDeparturePassed = now.after(departureExpected),
            isArrivalPassed = now.after(arrivalExpected),
            isDepartureOmitted = link.departure.isCancelled && !cancelled,
            isArrivalOmitted = link.arrival.isCancelled && !cancelled,
            isOriginalTimeShown = link.departure.delay != 0 || link.arrival.delay != 0,
            isCancelled = cancelled,
            departureDescription = link.line.direction.ifEmpty { null },
            description = link.leg.note,
            travelMinutes = TimeUnit.MILLISECONDS.toMinutes(arrivalExpected.time - departureExpected.time).toInt().coerceAtLeast(0),
            stopCount = link.stopCount,
            lineIconRes = if (link.leg.ticketType == TicketType.UNKNOWN) -1 else icons.iconFor(link.leg.ticketType),
            lineColor = link.line.color,
            disruptions = link.disruptions,
            occupancy = link.occupancyLevel?.let { JourneyDetailsDefaultCard.Occupancy(it) }
        )
    }

    /**
     * A walk: from its start to its end; the change time runs from the previous ride's arrival to
     * the next ride's departure (the walk's own time when a ride is missing on either side).
     */
    fun toWalkCard(
        walk: RouteLinkViewModel,
        previous: RouteLinkViewModel?,
        next: RouteLinkViewModel?,
        type: JourneyDetailsTransitCard.WalkType
    ): JourneyDetailsTransitCard {
        val start = walk.departure.time(true) ?: walk.departure.planned()
        val end = walk.arrival.time(true) ?: walk.arrival.planned()
        val changeStart = previous?.arrival?.time(true) ?: start
        val changeEnd = next?.departure?.time(true) ?: end
        return JourneyDetailsTransitCard(
            walkType = type,
            walkInfo = JourneyDetailsTransitCard.WalkInfo(walk.walkDistance),
            fromName = walk.departure.name,
            toName = walk.arrival.name,
            fromPosition = walk.departure.platform,
            toPosition = walk.arrival.platform,
            startTime = start,
            endTime = end,
            transitDuration = seconds(changeStart, changeEnd),
            walkDuration = seconds(start, end)
        )
    }

    /** A change between two rides at one stop: no walk, the change time between arrival and departure. */
    fun toChangeCard(previous: RouteLinkViewModel, next: RouteLinkViewModel): JourneyDetailsTransitCard {
        val start = previous.arrival.time(true) ?: previous.arrival.planned()
        val end = next.departure.time(true) ?: next.departure.planned()
        return JourneyDetailsTransitCard(
            walkType = JourneyDetailsTransitCard.WalkType.CHANGE,
            walkInfo = JourneyDetailsTransitCard.WalkInfo(null),
            fromName = previous.arrival.name,
            toName = next.departure.name,
            fromPosition = previous.arrival.platform,
            toPosition = next.departure.platform,
            startTime = start,
            endTime = end,
            transitDuration = seconds(start, end),
            walkDuration = 0
        )
    }

    private fun RouteLinkViewModel.StopEvent.planned(): Date = time(false) ?: time(true) ?: Date(0)

    private fun seconds(from: Date, to: Date): Long = TimeUnit.MILLISECONDS.toSeconds(to.time - from.time).coerceAtLeast(0)
}
