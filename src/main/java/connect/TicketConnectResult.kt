package connect

/**
 * Answer of binding this device's tickets to the signed-in account: how many tickets were bound.
 */
data class TicketConnectResult(
    val connectedTickets: Int = 0,
    val accountId: String? = null
)
