package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import se.tormevik.washington.data.model.BaseModel

/**
 * The answer to a ticket or add-on purchase (v4/TicketPurchase, v4/AddonPurchase): the purchase id,
 * whether it is already completed (then [ticket] holds the bought ticket), its amount and currency,
 * and the payment token to pay it with while it is not.
 */
class PurchaseResult(
    val id: String? = null,
    @SerializedName("completed")
    private val completed: Boolean = false,
    val purchaseData: PurchaseData? = null,
    val ticket: PurchaseDataModel? = null,
    val paymentToken: String? = null
) : BaseModel() {

    fun isCompleted(): Boolean = completed

    data class PurchaseData(
        val amount: Double? = null,
        val currency: String? = null
    ) : Serializable
}
