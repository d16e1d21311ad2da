package se.tormevik.washington.view.model

/** Creates a purchase of a bundle product (POST v1/Purchases), with the voucher to pay part of it. */
data class PurchaseRequest(
    val productId: String,
    val voucherCode: String? = null
)
