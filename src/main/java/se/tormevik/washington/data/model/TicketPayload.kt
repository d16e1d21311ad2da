package se.tormevik.washington.data.model

/**
 * The "tickets received" message: for each ticket its id, whether its signed MTB had arrived, and
 * the time the batch was signed for (ISO date-time).
 */
class TicketPayload {
    private val tickets = ArrayList<Entry>()

    fun add(ticketId: String?, signed: Boolean, signedDate: String?) {
        tickets.add(Entry(ticketId, signed, signedDate))
    }

    data class Entry(val ticketId: String?, val signed: Boolean, val date: String?)
}
