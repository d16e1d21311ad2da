/*
 * Holds the purchase history response: a nullable list of purchases, each of whose fields is
 * nullable and defaults to null.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.BaseModel

/** The signed-in user's earlier purchases (v1/Application/PurchaseHistory). */
data class PurchaseHistoryDataModel(
    val purchases: List<Purchase>? = null
) : BaseModel() {

    data class Purchase(
        val id: String? = null,
        val productId: String? = null,
        val created: String? = null,
        val amount: java.math.BigDecimal? = null
    )
}
