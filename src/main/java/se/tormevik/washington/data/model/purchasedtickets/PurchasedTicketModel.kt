package se.tormevik.washington.data.model.purchasedtickets

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * A ticket bought before, as handed to the ticket configurator to buy it again ("historyData"):
 * its price, names, offer, stops and travellers, and how it is activated.
 */
data class PurchasedTicketModel(
    val id: String,
    val names: Map<String, String>,
    val priceModelId: CaseInsensitiveId?,
    val properties: List<String>,
    val mtbType: String,
    val ticketTypeNames: Map<String, String>,
    private val offerId: String,
    val ticketKind: TicketTypeViewModel.Kind,
    val travelPoints: List<TravelPointViewModel>,
    val route: String?,
    val travellerProducts: List<PurchasedTicketEntry>,
    val direction: ActivationUtils.ActivationType,
    val activationMode: ActivationUtils.ActivationMode,
    val serviceId: String,
    val travel: Long
) : Serializable {

    fun getOfferId(): String = offerId

    /**
     * How many travellers of one traveller type the ticket was for. An entry made from a held
     * ticket (toPurchasedTicket) has no id and carries the traveller type in [name].
     */
    data class PurchasedTicketEntry(
        val id: String,
        val name: String?,
        val type: String?,
        val count: Int
    ) : Serializable {
        fun travelerTypeId(): String = id.ifEmpty { name.orEmpty() }
        fun quantity(): Int = count
    }
}
