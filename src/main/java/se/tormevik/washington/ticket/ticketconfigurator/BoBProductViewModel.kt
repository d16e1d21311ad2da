package se.tormevik.washington.ticket.ticketconfigurator

/** A bundle item of a products response is a BoB product offer. */
typealias BoBProductViewModel = BoBProductsViewModel

/** The product the offer sells: the bundle's product id. */
val BoBProductsViewModel.productId: String
    get() = offerId

/**
 * The traveller types this product is priced for, with the configurator's counts kept within each
 * type's limits. Types the configurator has come first, in its order. Null when the configurator
 * has another ticket type chosen, or the product prices no traveller type.
 */
fun BoBProductsViewModel.adjustTravelerCounts(
    travelerTypes: List<se.tormevik.washington.view.model.TravelerType>,
    travelerCounts: Map<se.tormevik.washington.view.model.TravelerType, Int>,
    ticketsPerPurchase: Int,
    travelerLimits: Map<se.tormevik.washington.view.model.TravelerType, IntRange>,
    selection: TicketType?,
): Map<se.tormevik.washington.view.model.TravelerType, Int>? {
    if (selection != null && (selection.id != id || ticketsPerPurchase != getTicketCount())) return null
    val priced = buildTravellerMap(emptyList(), travelerCounts, null, false, null)
    if (priced.isEmpty()) return null
    val adjusted = LinkedHashMap<se.tormevik.washington.view.model.TravelerType, Int>()
    (travelerTypes.filter { it in priced } + priced.keys).forEach { type ->
        if (type in adjusted) return@forEach
        val count = priced[type] ?: 0
        adjusted[type] = travelerLimits[type]?.let { count.coerceIn(it) } ?: count
    }
    return adjusted
}
