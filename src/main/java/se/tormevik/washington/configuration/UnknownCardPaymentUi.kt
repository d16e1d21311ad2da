/*
 * Shows the new-card option with the unknown-card icon and no header or subtitle resources. Its
 * header text depends on the mode: a pay text for SELECT and an add text for EDIT.
 */
package se.tormevik.washington.configuration

import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.payment.PaymentAction

class UnknownCardPaymentUi : PaymentOptionUi(
    R.drawable.ic_payment_unknown_card, 0, 0
) {
    override fun getHeaderText(mode: PaymentAction): String {
        return ServiceLocator.context().getString(
            when (mode) {
                PaymentAction.SELECT -> R.string.payment_option_new_card_pay
                PaymentAction.EDIT -> R.string.payment_option_new_card_add
            }
        )
    }
}
