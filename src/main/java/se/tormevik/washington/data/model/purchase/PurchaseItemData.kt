package se.tormevik.washington.data.model.purchase

import java.math.BigDecimal

/**
 * A card payment line: the payment provider's order id and acquisition id, the amount and its VAT,
 * and whether it pays a period (a season ticket).
 */
data class PurchaseItemData(
    val psp: String?,
    val acq: String?,
    val cost: BigDecimal,
    val vat: BigDecimal,
    val isPeriod: Boolean = false
) : PurchaseItem
