/*
 * Carries a list of ticket ids for a tickets request.
 */
package se.tormevik.washington.ticket.data

data class TicketsRequest(
    val ticketIds: List<String>
)
