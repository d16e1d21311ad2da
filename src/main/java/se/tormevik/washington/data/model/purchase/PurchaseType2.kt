package se.tormevik.washington.data.model.purchase

/**
 * How a ticket's validity is bought: between fixed dates, for a period from activation (relative),
 * from a chosen time (flexible), or following the ticket an add-on belongs to.
 */
enum class PurchaseType2 {
    FIXED, FLEXIBLE, RELATIVE, TICKET
}
