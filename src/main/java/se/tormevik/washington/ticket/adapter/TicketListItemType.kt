package se.tormevik.washington.ticket.adapter

/**
 * The kinds of wallet rows (one view type each).
 */
enum class TicketListItemType {
    TICKET,
    SIMPLE_TEXT,
    SPECIAL_TICKETS,
    RECENT_PURCHASE,
    PROMOTED_CAMPAIGNS,
    PENDING_PURCHASE
}
