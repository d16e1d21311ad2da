package se.tormevik.washington.data.model.purchase

import java.io.Serializable

import se.tormevik.washington.data.model.TravelAreaCircle

/**
 * A representation of a ticket
 *
 * @param priceDetails Price details of the ticket proposal
 * @param travelAreaIds Travel area id's where this ticket is valid
 * @param circle Optional circle defining where the ticket is valid (can be null)
 */
data class TicketProposal(
    val priceDetails: PriceDetails,
    val travelAreaIds: List<String>? = null,
    val circle: TravelAreaCircle? = null,
    val properties: TicketProperties? = null,
    val name: String? = null,
    val prices: List<ProposalPrice>? = null
) : Serializable

/** The price of one ticket of a proposal for one traveller category (and that category's name), and the VAT in it. */
data class ProposalPrice(
    val travellerCategory: String,
    val name: String? = null,
    val price: java.math.BigDecimal,
    val vat: java.math.BigDecimal? = null
) : Serializable
