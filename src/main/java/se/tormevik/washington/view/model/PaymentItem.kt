package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * One payment of a purchase: the payment type that pays it ([name]), the [amount] it pays
 * (including VAT) and what the payment type hands its provider with it (a PurchaseRequest for card
 * payments).
 */
data class PaymentItem(
    val name: String,
    val amount: BigDecimal,
    val data: Any?
) : Serializable

/** The Swish payment type's name for the same line. */
typealias PaymentLine = PaymentItem
