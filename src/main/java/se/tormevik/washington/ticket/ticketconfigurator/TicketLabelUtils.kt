package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.model.TicketLeg

// --- Code Specific Magic Number Constants ---
private const val SEGMENT_INDEX = 1

private const val TEN = 10

private const val THIRTY_EIGHT = 38

fun getSegment(segment: TicketLeg?): String {
    return splitSegment(segment)
}

// Second "^"-separated part of the leg label, or an empty string
private fun splitSegment(leg: TicketLeg?): String {
    // For example, "a^b^c" gives "b". A null leg, a null label, or no "^" gives "".
    return leg?.label()?.split("^")?.getOrNull(SEGMENT_INDEX) ?: ""
}
