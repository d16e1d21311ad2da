package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.data.dataprovider.PriceCalculation

/**
 * A ticket as it is put in the cart for purchase: its price calculation, its type, the products it is
 * made of and the add-ons added with their counts. The purchase provider prices and orders it
 * (PurchaseDataProvider2.createPriceQuote, purchaseTicket, purchaseAddon).
 */
data class TicketProduct2(
    val dataProvider: PriceCalculation,
    val ticketType: String,
    val ticketProducts: List<*>,
    val addedAddons: Map<Addon, Int>
) : Serializable
