package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.TravellersPerCategory

/** Changes a purchase before it is paid: the travellers of each category it is for. */
data class PurchaseUpdateRequest(
    val travellersPerCategory: List<TravellersPerCategory>
)
