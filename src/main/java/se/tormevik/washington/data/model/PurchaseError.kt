package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * The outcome of the last purchase as the next screen shows it (stored by TravelDataProvider's
 * setProfile): a header and text, the ticket it is about, and whether it was a multi-ticket or an
 * add-on purchase.
 */
data class PurchaseError(
    val header: String?,
    val body: String?,
    val ticketId: String?,
    val isMulti: Boolean,
    val isAddon: Boolean
) : Serializable
