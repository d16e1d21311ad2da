package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * The outcome of the last purchase as the next screen shows it (stored by TravelDataProvider's
 * setLastPurchaseError): a header and text, the ticket it is about, whether it was a multi-ticket or an
 * add-on purchase, and the purchase (its payment reference) it is the outcome of.
 */
data class PurchaseError(
    val header: String?,
    val body: String?,
    val ticketId: String?,
    val isMulti: Boolean,
    val isAddon: Boolean,
    val purchaseId: String? = null
) : Serializable
