package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId

/** The purchase side of a ticket type: its price models, each listing the prices it holds. */
class PurchaseModel : Serializable {

    class Pricing : Serializable {

        data class PriceModel(
            val id: CaseInsensitiveId,
            val prices: List<Price> = emptyList()
        ) : Serializable

        data class Price(val id: CaseInsensitiveId) : Serializable
    }
}
