package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId

/**
 * The ticket types offered for a travel area, each in its group with the product and price model
 * it is sold as.
 */
data class TicketOffersViewModel(
    val ticketTypes: List<TicketTypeOffer>
) : Serializable {

    data class TicketTypeOffer(
        val groupId: String,
        val offer: Offer
    ) : Serializable

    data class Offer(
        val productId: CaseInsensitiveId?,
        val priceModel: PriceModel
    ) : Serializable

    data class PriceModel(
        val id: CaseInsensitiveId?,
        val bulkDimension: String?
    ) : Serializable
}
