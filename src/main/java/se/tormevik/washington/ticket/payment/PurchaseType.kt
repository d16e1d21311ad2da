package se.tormevik.washington.ticket.payment

/**
 * What a payment flow buys: a new ticket, or an add-on to a ticket the user already holds.
 * Passed as a navigation argument, so it is an enum (serializable).
 */
enum class PurchaseType {
    TICKET,
    ADDON
}
