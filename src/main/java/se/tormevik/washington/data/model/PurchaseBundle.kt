package se.tormevik.washington.data.model

import java.io.Serializable

/** A bundle created by a verified purchase, with the ticket id it is known under. */
data class PurchaseBundle(
    val bundle: BoBBundleResponse,
    val ticketId: String?
) : Serializable
