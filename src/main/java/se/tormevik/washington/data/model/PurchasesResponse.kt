package se.tormevik.washington.data.model

import java.math.BigDecimal

/** A purchase created at the backend (v1/Purchases): its id, payment token and amount. */
data class PurchasesResponse(
    val purchaseId: String? = null,
    val paymentToken: String? = null,
    val amount: BigDecimal? = null
) : BaseModel()
