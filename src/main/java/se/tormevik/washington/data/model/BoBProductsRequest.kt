package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * Asks for the bundle products of a journey (v1/BoBProducts): who travels, as the journey's
 * purchase data (v1/Journey/BoBPurchaseData) gives it.
 */
data class BoBProductsRequest(
    val filter: BoBProductsRequestFilter? = null
) : BaseModel(), Serializable
