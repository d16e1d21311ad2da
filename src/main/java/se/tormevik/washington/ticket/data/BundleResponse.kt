package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseModel

/**
 * Answer of v1/Application/{appId}/Bundle: the id of the created bundle.
 */
data class BundleResponse(
    val bundleId: String
) : BaseModel()
