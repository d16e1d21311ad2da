/*
 * Converts a journey view model into the ticket configurator's journey data, with missing zones as
 * an empty list and a null zone eligibility counted as false.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.ticket.toTravelPoints
import se.tormevik.washington.view.model.JourneyViewModel

fun JourneyViewModel.toTicketConfiguratorJourneyData(): TicketConfiguratorJourneyData {
        return TicketConfiguratorJourneyData(
            legs.toTravelPoints(),
            zones ?: emptyList(),
            isZoneBased,
            hasZoneTicket || travelMode.isZoneEligible == true,
            travelMode
        )
}
