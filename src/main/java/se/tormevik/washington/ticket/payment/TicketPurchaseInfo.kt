package se.tormevik.washington.ticket.payment

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.ticket.ticketconfigurator.TicketType
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.view.model.TravelerType

/**
 * A ticket purchase as the configurator hands it to the payment: the chosen ticket type, product
 * and travellers, the journey or stops it is for, whether it is activated at purchase, its price
 * ([purchaseData]) and the request the backend creates the purchase from
 * ([ticketProposalsJson], v4/TicketPurchase).
 */
data class TicketPurchaseInfo(
    override val purchaseData: PurchaseData,
    private val ticketType: TicketType?,
    private val product: Product,
    private val travelers: List<String>,
    private val passengerInfo: String?,
    private val journey: Journey?,
    private val legs: String,
    private val attributes: Map<String, String>,
    private val id: CaseInsensitiveId?,
    private val ticketCode: String,
    private val travelPoints: List<TravelPointViewModel>,
    private val ticketMap: Map<TravelerType, Int>,
    private val activationMode: ActivationUtils.ActivationMode,
    private val text: String,
    private val activationRequested: Boolean,
    val ticketProposalsJson: String
) : PurchaseInfo {

    /** The product bought: its offer, the receipt it is booked under (if any) and whether the user chose it by hand. */
    data class Product(val offerId: String, private val receiptId: String?, private val manual: Boolean) : java.io.Serializable {
        fun receiptId(): String? = receiptId
        fun isManual(): Boolean = manual
    }

    /** The journey the ticket is bought for; [direction] is its Öresund direction, if any. */
    data class Journey(private val direction: String?) : java.io.Serializable {
        fun direction(): String? = direction
    }

    fun ticketType(): TicketType? = ticketType
    fun product(): Product = product
    fun travelers(): List<String> = travelers
    fun passengerInfo(): String? = passengerInfo
    fun journey(): Journey? = journey
    fun legs(): String = legs
    fun attributes(): Map<String, String> = attributes
    fun id(): CaseInsensitiveId? = id
    fun ticketCode(): String = ticketCode
    fun travelPoints(): List<TravelPointViewModel> = travelPoints
    fun ticketMap(): Map<TravelerType, Int> = ticketMap
    fun activationMode(): ActivationUtils.ActivationMode = activationMode
    fun text(): String = text
    fun isActivationRequested(): Boolean = activationRequested
}
