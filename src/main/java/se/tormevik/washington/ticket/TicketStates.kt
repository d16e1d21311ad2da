package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

/** The ticket's state now; the names the wallet, the store and the view model use for getStateAt. */
fun TicketViewModel.getState(): TicketStatus = getStateAt()

fun TicketViewModel.resolveStatus(): TicketStatus = getStateAt()

/** The state of a ticket, for Java callers. */
object TicketStateResolver {
    @JvmStatic
    fun getState(ticket: TicketViewModel): TicketStatus = ticket.getStateAt()
}

fun TicketViewModel.statusOf(): TicketStatus = getStateAt()

/** The line under a wallet ticket: its expiry once it has ended, else its validity or time left. */
fun TicketViewModel.ticketSummary(context: android.content.Context, isBorrowed: Boolean): String =
    if (isExpiredNow) getExpiryMessage(context, isBorrowed) else getDescription(context)

/** When the ticket stops being usable, in seconds: the end of its validity, else of its activation period. */
val TicketViewModel.expiryTime: Long
    get() = ((validTo ?: activationTo)?.time ?: 0L) / 1000L
