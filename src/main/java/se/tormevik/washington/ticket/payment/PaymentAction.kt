package se.tormevik.washington.ticket.payment

/**
 * How a payment option is shown: picked for a purchase, or edited in the payment settings.
 */
enum class PaymentAction {
    SELECT,
    EDIT
}
