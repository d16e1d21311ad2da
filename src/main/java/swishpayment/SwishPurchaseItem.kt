package swishpayment

import java.math.BigDecimal
import se.tormevik.washington.data.model.purchase.PurchaseItem

/** The Swish payment line of an order: the amount to pay with Swish ([psp] names the provider). */
data class SwishPurchaseItem(
    val cost: BigDecimal,
    val psp: String = PSP_NAME
) : PurchaseItem {
    companion object {
        const val PSP_NAME = "Swish"
    }
}
