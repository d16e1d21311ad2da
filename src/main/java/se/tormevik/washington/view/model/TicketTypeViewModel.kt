package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.PurchaseModel

/**
 * A ticket type that can be bought: its code and type, the campaign it belongs to (if any), and its
 * details (name, and the price models that hold its prices).
 */
open class TicketTypeViewModel(
    private val code: String,
    private val type: String,
    val campaignId: String?,
    val details: Details,
    val kind: Kind = Kind.STANDARD
) : Serializable {

    enum class Kind { STANDARD, CAMPAIGN }

    class Details(
        private val info: Info,
        val purchaseData: PurchaseData
    ) : Serializable {
        fun info(): Info = info
    }

    class Info(val name: String) : Serializable

    class PurchaseData(
        val priceModels: Map<CaseInsensitiveId, PurchaseModel.Pricing.PriceModel>
    ) : Serializable

    fun details(): Details = details

    fun code(): String = code

    fun type(): String = type
}
