package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.vouchers.VoucherToUse

/**
 * The order sent to the backend as a ticket or add-on purchase (v4/TicketPurchase, v4/AddonPurchase):
 * the registered app's guid, the currency, the ticket type with its products and the add-ons, the
 * payment lines of the chosen payment type ([items]) and the voucher code paying part of it.
 */
class PriceQuote : Serializable {
    var guid: String? = null
    var currency: String? = null
    var ticketType: String? = null
    var products: List<*>? = null
    var addons: List<String>? = null
    private var items: List<PurchaseItem> = emptyList()
    var voucherCode: String? = null
    /** The vouchers that pay part of the order, each the amount it takes; none when null. */
    var vouchers: List<VoucherToUse>? = null

    fun setItems(items: List<PurchaseItem>) {
        this.items = items
    }

    fun items(): List<PurchaseItem> = items
}
