package se.tormevik.washington.data.dataprovider.ticket

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.ticket.ticketconfigurator.TicketType
import se.tormevik.washington.view.model.TicketTypeViewModel

/**
 * The tickets offered for the chosen area (v2/TicketProposal): each ticket type with its price per
 * traveller category, and the names of the areas (by area key, then language).
 */
class TicketOffers(
    val ticketTypes: List<OfferedTicketType>,
    private val zoneNames: Map<String?, Map<String, String>>
) : Serializable {

    /**
     * A ticket type as offered: its product, name and price per traveller category. It is the
     * buyable ticket type ([TicketTypeViewModel]) that a purchase keeps to be bought again.
     */
    data class OfferedTicketType(
        override val id: String,
        override val name: String,
        override val description: String,
        val priceModelId: String?,
        val zones: List<String>,
        val prices: List<CategoryPrice>
    ) : TicketTypeViewModel(id, "", null, Details(Info(name), PurchaseData(emptyMap()))), TicketType

    /** The price of one ticket for one traveller category. */
    data class CategoryPrice(val travellerCategory: String, val name: String?, val price: BigDecimal) : Serializable

    fun containsOffer(offerId: String?): Boolean = ticketTypes.any { it.id == offerId }

    fun getZoneNames(): Map<String?, Map<String, String>> = zoneNames
}
