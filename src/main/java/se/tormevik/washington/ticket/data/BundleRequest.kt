package se.tormevik.washington.ticket.data

/**
 * Body of v1/Application/{appId}/Bundle: the bundle offer to create a bundle of.
 */
data class BundleRequest(
    val offerId: String,
    val count: Int = 1
)
