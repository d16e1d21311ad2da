/*
 * One entry in a payment list, tying a payment type to its UI and an optional payment. Changing
 * enabled notifies the type.
 */
package se.tormevik.washington.configuration

import androidx.navigation.NavDirections

class PaymentOption(
    val type: PaymentConfig,
    val ui: PaymentOptionUi,
    val payment: Payment?,
    enabled: Boolean,
    val directions: NavDirections? = null
) {
    var enabled: Boolean = enabled
        set(value) {
            field = value
            // The field is written first so the type sees the new value. The constructor's initial
            // value goes straight to the field and does not call the type.
            type.onPaymentOptionToggled(this, value)
        }
}
