package se.tormevik.washington.ticket.data

import java.io.Serializable
import java.util.Date

/**
 * Stored metadata of a borrowed or lent ticket (or bundle, see resourceType). Filled field by field
 * from a ResourceRecord of the resource sync (ResourceMappingKt) or from a loan verification.
 */
class TicketMetadata : Serializable {
    var ticketId: String = ""
    var dueDate: Date? = null
    var created: Date? = null
    var returned: Date? = null
    var lastUpdated: Date? = null
    var ghostRemovalDate: Date? = null
    var transferred: Boolean = false
    var loanerName: String? = null
    var loanerPhoneNumber: String? = null
    var canBeManuallyReturned: Boolean = false
    var resourceType: String = "Ticket"

    /** A return was asked for (returned is set) and the loan has not ended (no removal date yet). */
    fun isReturning(): Boolean = returned != null && ghostRemovalDate == null

    /** Lent, but the recipient has not received it yet. */
    fun isTransferring(): Boolean = !transferred && returned == null && ghostRemovalDate == null && created == null

    override fun equals(other: Any?): Boolean =
        other is TicketMetadata && other.ticketId == ticketId && other.resourceType == resourceType

    override fun hashCode(): Int = ticketId.hashCode() * 31 + resourceType.hashCode()
}
