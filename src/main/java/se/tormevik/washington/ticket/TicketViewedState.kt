package se.tormevik.washington.ticket

/**
 * Whether the user has seen a ticket in the wallet.
 */
data class TicketViewedState(
    val ticketId: String,
    val viewed: Boolean
)
