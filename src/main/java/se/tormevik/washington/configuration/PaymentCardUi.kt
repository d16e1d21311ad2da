package se.tormevik.washington.configuration

import java.util.Calendar
import se.tormevik.washington.R
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * A stored card in the payment options: its name over its masked number, with its expiry date.
 */
class PaymentCardUi(private val card: PaymentCardViewModel) :
    PaymentOptionUi(R.drawable.ic_payment_unknown_card, card.name, card.maskedPan) {

    override val expiryDate: String?
        get() = card.expiryDate

    /**
     * A card expires at the end of the month of its "MM/YY" date.
     */
    override val isExpired: Boolean
        get() {
            val parts = card.expiryDate.split("/")
            val month = parts.getOrNull(0)?.toIntOrNull() ?: return false
            val year = parts.getOrNull(1)?.toIntOrNull()?.let { 2000 + it } ?: return false
            val now = Calendar.getInstance()
            val current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
            return year * 12 + month < current
        }
}
