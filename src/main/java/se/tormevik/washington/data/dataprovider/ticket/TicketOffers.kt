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
     * buyable ticket type ([TicketTypeViewModel]) that a purchase keeps to be bought again; its
     * campaign is the one that sells its product (campaign ids are product ids).
     */
    data class OfferedTicketType(
        override val id: String,
        override val name: String,
        override val description: String,
        val priceModelId: String?,
        val zones: List<String>,
        val prices: List<CategoryPrice>
    ) : TicketTypeViewModel(id, "", id, Details(Info(name), PurchaseData(emptyMap()))), TicketType

    /** The price of one ticket for one traveller category, and the VAT in it. */
    data class CategoryPrice(val travellerCategory: String, val name: String?, val price: BigDecimal, val vat: BigDecimal = BigDecimal.ZERO) : Serializable

    fun containsOffer(offerId: String?): Boolean = ticketTypes.any { it.id == offerId }

    fun getZoneNames(): Map<String?, Map<String, String>> = zoneNames
}
