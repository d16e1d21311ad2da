package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable

/**
 * A purchase prepared elsewhere (an offer list, a county's purchase selection) that the ticket
 * configurator opens with: the offer or payment type, the order and the payment it belongs to.
 */
data class TicketPrepareData(
    val paymentTypeId: String,
    val orderId: String,
    val paymentId: String
) : Serializable
