package se.tormevik.washington.data.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * One price line of a product or bundle: what it is for and its amount (incl. VAT) in the
 * currency named.
 */
data class Fare(
    val description: String? = null,
    val amount: BigDecimal = BigDecimal.ZERO,
    val vatAmount: BigDecimal? = null,
    val currency: String? = null,
    val travellerCategory: String? = null
) : Serializable {
    fun amount(): BigDecimal = amount
}
