package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * A payment menu operation
 *
 * @param href url to operation
 */
data class PaymentMenuOperation(
    val href: String
) : Serializable
