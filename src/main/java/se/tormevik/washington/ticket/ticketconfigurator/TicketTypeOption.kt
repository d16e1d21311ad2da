package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.view.model.TicketTypeViewModel

/**
 * A ticket type of the offers (a product group of the ticket proposal) as the configurator lists
 * it: the backend's ticket type with the description shown under its name and the number of
 * tickets one purchase gives.
 */
class TicketTypeOption(
    code: String,
    type: String,
    campaignId: String?,
    details: Details,
    override val description: String,
    private val ticketsPerPurchase: Int = 1,
    kind: Kind = Kind.STANDARD
) : TicketTypeViewModel(code, type, campaignId, details, kind), ColorSpec {

    override val id: String
        get() = code()

    override val name: String
        get() = details().info().name

    override fun getTicketsPerPurchase(): Int = ticketsPerPurchase
}
