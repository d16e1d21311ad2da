/*
 * Carries the arguments that open the ticket configurator: an offer id, plus travel points,
 * transport mode and direction, which default to empty or undefined values.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.utils.ActivationUtils.ActivationMode
import se.tormevik.washington.utils.ActivationUtils.ActivationType
import se.tormevik.washington.view.model.TravelPointViewModel

class TicketConfiguratorArgs @JvmOverloads constructor(
        val offerId: String?,
        val travelPoints: List<TravelPointViewModel?> = emptyList(),
        val transportMode: ActivationMode = ActivationMode.UNDEFINED,
        val direction: ActivationType = ActivationType.NONE)
