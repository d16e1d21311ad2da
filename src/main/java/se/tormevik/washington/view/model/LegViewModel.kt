package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.data.model.TicketType

/**
 * How a route link's leg is shown: its colour, transport kind ([ticketType], and [type] as the
 * backend names it), the line number shown on it and its note (e.g. a booking note).
 */
data class LegViewModel(
    val color: Int,
    val type: String?,
    val line: String?,
    val note: String?,
    val ticketType: TicketType
) : Serializable {
    val hasNote: Boolean get() = !note.isNullOrEmpty()
}
