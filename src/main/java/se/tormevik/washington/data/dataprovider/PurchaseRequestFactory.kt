package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.model.purchase.PriceQuote
import se.tormevik.washington.view.model.TicketProduct2

/**
 * Builds the order of add-ons to a ticket (v4/AddonPurchase): the cart's order with the ids of the
 * add-ons bought.
 */
class PurchaseRequestFactory(private val ticket: TicketProduct2) {

    fun build(cart: TicketProduct2, addons: List<String>?, paymentConfig: PaymentConfig, currency: String?): PriceQuote =
        PriceQuoteFactory(cart).build(paymentConfig, "", currency).also { it.addons = addons }
}
