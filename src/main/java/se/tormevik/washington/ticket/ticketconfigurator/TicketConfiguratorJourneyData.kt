package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * A searched journey the ticket configurator sells a ticket for: its stops, the zones it crosses,
 * whether it is priced by zone and whether a zone ticket covers it.
 */
data class TicketConfiguratorJourneyData(
    val travelPoints: List<TravelPointViewModel>,
    val zones: List<String>,
    val isZoneBased: Boolean,
    val isZoneEligible: Boolean,
    val travelMode: JourneyViewModel.TravelMode
) : Serializable
