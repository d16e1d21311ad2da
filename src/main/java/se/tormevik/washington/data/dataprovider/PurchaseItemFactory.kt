/*
 * Builds a PriceQuote for a payment configuration: create makes a new quote and sets on it the
 * items that buildPurchaseItems gets from that configuration.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.model.purchase.PriceQuote
import se.tormevik.washington.data.model.purchase.PurchaseItem
import java.math.BigDecimal

/**
 * Factory for purchase price items.
 */

class PurchaseItemFactory {

    companion object
    {
        @JvmStatic
        fun create(paymentType: PaymentConfig) : PriceQuote
        {
            val priceQuote = PriceQuote()
            priceQuote.setItems(buildPurchaseItems(paymentType))
            return priceQuote
        }

        private fun buildPurchaseItems(paymentType: PaymentConfig) : List<PurchaseItem>
        {
           // Passes two zero amounts and false; if createPurchaseItem returns null, listOfNotNull
           // gives an empty list, so the quote gets no items.
           return listOfNotNull(paymentType.createPurchaseItem(BigDecimal.ZERO, BigDecimal.ZERO, false))
        }
    }
}
