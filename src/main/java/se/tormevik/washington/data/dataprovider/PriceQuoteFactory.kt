package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.model.purchase.PriceQuote
import se.tormevik.washington.view.model.TicketProduct2

/**
 * Builds the order of a ticket in the cart: its type and products, and the payment line of the
 * payment type for what is left to pay (VAT included, vouchers deducted) with its VAT, and the
 * vouchers that pay the rest.
 */
class PriceQuoteFactory(private val ticket: TicketProduct2) {

    fun build(paymentConfig: PaymentConfig, guid: String, currency: String?): PriceQuote {
        val price = ticket.dataProvider
        return PriceQuote().apply {
            this.guid = guid
            this.currency = currency
            ticketType = ticket.ticketType
            products = ticket.ticketProducts
            vouchers = price.vouchers.vouchersToUse.takeIf { it.isNotEmpty() }
            setItems(listOfNotNull(
                paymentConfig.createPurchaseItem(price.amountIncVat, price.amountIncVat.subtract(price.amountExVat), false)
            ))
        }
    }
}
