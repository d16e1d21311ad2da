package se.tormevik.washington.ticket.payment

import java.io.Serializable
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.TicketProduct2
import se.tormevik.washington.view.model.TicketViewModel

/**
 * An add-on purchase as it goes to payment: the ticket ([productId], [ticket]) the add-ons are
 * bought to, their price ([priceCalculation]) and [summary], the [appliedVouchers], and whether
 * the purchase is already under way ([purchased]).
 */
data class AddonPurchase(
    val productId: String,
    val priceCalculation: PriceCalculation,
    val purchased: Boolean,
    val summary: TicketProduct2,
    val appliedVouchers: List<String>,
    val ticket: TicketViewModel
) : Serializable
