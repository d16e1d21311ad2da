package se.tormevik.washington.ticket.data

import java.util.Date

/**
 * A borrowed or lent resource as the resource sync returns it (ResourceSyncResult).
 */
data class ResourceRecord(
    val ticketId: String,
    val dueDate: Date? = null,
    val created: Date? = null,
    val returned: Date? = null,
    val lastUpdated: Date? = null,
    val ghostRemovalDate: Date? = null,
    val transferred: Boolean = false,
    val loanerName: String? = null,
    val loanerPhoneNumber: String? = null,
    val canBeManuallyReturned: Boolean = false,
    val resourceType: String = "Ticket"
)
