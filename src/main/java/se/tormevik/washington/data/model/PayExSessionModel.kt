/*
 * Holds the values for a payment session request, with zero amounts and null contact fields as
 * defaults.
 */
package se.tormevik.washington.data.model

import java.math.BigDecimal
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.language.Language

data class PayExSessionModel(
    val consumerProfileRef: String? = null,
    val price: BigDecimal = BigDecimal.ZERO,
    val vatAmount: BigDecimal = BigDecimal.ZERO,
    val userAgent: String,
    val operation: String,
    val token: String? = null,
    val paymentChannels: List<PurchaseItem>,
    val isInvoice: Boolean = false,
    val languageString: String = Language.currentLanguageString(),
    val email: String? = null,
    val phoneNumber: String? = null,
    val paymentUrl: String,
    val completeUrl: String,
    val payerReference: String?
){
    /**
     * Declared in the class body, so every instance has the same value, and equals, hashCode,
     * toString and copy ignore it.
     */
    val apiConsumerId = "PaymentPages"
}
