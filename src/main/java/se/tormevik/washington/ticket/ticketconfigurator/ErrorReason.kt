package se.tormevik.washington.ticket.ticketconfigurator

/** Why the configurator cannot go on with what it was handed; each reason has its own dialog. */
enum class ErrorReason {
    MISSING_CAMPAIGN_DATA,
    MISSING_ZONE,
    MISSING_TRAVELLER,
    MISSING_TICKET_TYPE,
    MISSING_DIRECTION,
    NO_TICKET_OFFER
}
