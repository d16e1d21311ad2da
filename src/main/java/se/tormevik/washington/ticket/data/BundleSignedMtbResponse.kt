package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseModel

/**
 * Answer of v1/Bundle/{bundleId}/SignedMtb: one signed MTB per bundle (the first is used).
 */
data class BundleSignedMtbResponse(
    val signedMtbs: List<MtbDataModel>
) : BaseModel()
