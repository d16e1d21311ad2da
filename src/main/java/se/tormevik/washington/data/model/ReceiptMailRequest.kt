package se.tormevik.washington.data.model

/** Sends the receipt of a purchase to an e-mail address. */
data class ReceiptMailRequest(
    val email: String,
    val purchaseId: String? = null
)
