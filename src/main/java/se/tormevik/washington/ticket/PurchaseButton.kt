package se.tormevik.washington.ticket

/**
 * The buy button of a purchase screen and the states it shows.
 */
object PurchaseButton {
    enum class State {
        PURCHASE_ENABLED,
        PURCHASE_DISABLED,
        PURCHASE_IN_PROGRESS,
        PURCHASE_COMPLETE
    }
}
