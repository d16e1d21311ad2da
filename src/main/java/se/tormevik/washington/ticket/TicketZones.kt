package se.tormevik.washington.ticket

import se.tormevik.washington.CaseInsensitiveId

/**
 * Zone type ids of the ticket catalogue.
 */
object TicketZones {
    @JvmField
    val cityZoneId = CaseInsensitiveId("cityzone")
}
