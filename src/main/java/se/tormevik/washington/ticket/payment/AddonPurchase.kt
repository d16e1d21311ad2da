package se.tormevik.washington.ticket.payment

import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.TicketProduct2
import se.tormevik.washington.view.model.TicketViewModel

/**
 * An add-on purchase as it goes to payment: the ticket ([productId], [ticket]) the add-ons are
 * bought to, their price ([priceCalculation]) and [summary], the [appliedVouchers], and whether
 * the purchase is already under way ([purchased]). It goes to payment as the [PurchaseInfo] of
 * the add-on screen: the backend order holds the ids of the added add-ons ([addonIds]).
 */
data class AddonPurchase(
    val productId: String,
    val priceCalculation: PriceCalculation,
    val purchased: Boolean,
    val summary: TicketProduct2,
    val appliedVouchers: List<String>,
    val ticket: TicketViewModel
) : PurchaseInfo {

    override val purchaseData: PurchaseData
        get() = PurchaseData(this, priceCalculation, emptyList(), priceCalculation.vouchers.vouchersToUse, null, emptyList())

    /** The add-ons bought, by id, each with a count above zero. */
    fun addonIds(): List<String> = summary.addedAddons.filterValues { it > 0 }.keys.map { it.id() }
}
