package se.tormevik.washington.ticket.data

/**
 * The state of a ticket at a point in time (see ticket/TicketHelpers.kt getStateAt).
 */
enum class TicketStatus {
    UNUSED,
    ACTIVE,
    USED,
    EXPIRED,
    BLOCKED;

    companion object {
        /**
         * The name as written by the senders ("ACTIVE", "USED", ...), in any case; null when unknown.
         */
        @JvmStatic
        fun fromValue(value: String?): TicketStatus? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
