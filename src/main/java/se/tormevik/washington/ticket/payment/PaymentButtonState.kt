package se.tormevik.washington.ticket.payment

import se.tormevik.washington.ticket.PurchaseButton

/**
 * The buy button follows the payment status: busy while a purchase runs, enabled otherwise.
 */
fun PaymentStatus?.toButtonState(): PurchaseButton.State = when (this) {
    is PaymentStatus.PurchaseInitiated,
    PaymentStatus.Processing -> PurchaseButton.State.PURCHASE_IN_PROGRESS
    is PaymentStatus.PurchaseComplete -> PurchaseButton.State.PURCHASE_COMPLETE
    else -> PurchaseButton.State.PURCHASE_ENABLED
}
