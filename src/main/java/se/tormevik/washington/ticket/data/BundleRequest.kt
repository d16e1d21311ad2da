package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.TravellersPerCategory

/**
 * Body of v1/Application/{appId}/Bundle: the bundle offer to create a bundle of, and the
 * travellers of each category it is for.
 */
data class BundleRequest(
    val offerId: String,
    val count: Int = 1,
    val travellersPerCategory: List<TravellersPerCategory>? = null
)
