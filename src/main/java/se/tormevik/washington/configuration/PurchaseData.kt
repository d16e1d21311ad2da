package se.tormevik.washington.configuration

import java.io.Serializable
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.vouchers.VoucherToUse
import se.tormevik.washington.ticket.payment.PurchaseInfo

/**
 * Everything a payment type needs to run one payment: what is bought ([purchaseInfo], [tickets]),
 * its price, the vouchers used, who pays ([payment]) and the purchase items sent to the backend.
 */
data class PurchaseData(
    val purchaseInfo: PurchaseInfo?,
    val priceCalculation: PriceCalculation,
    val tickets: List<PurchaseItem>,
    val vouchers: List<VoucherToUse>,
    @Transient val payment: Any?,
    val items: List<PurchaseItem>
) : Serializable
