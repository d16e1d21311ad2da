package se.tormevik.washington.data.model.vouchers

import se.tormevik.washington.data.model.BaseModel

/** The user's vouchers (GET vouchers). */
data class VoucherListResponse(
    val vouchers: List<VoucherDataItem> = emptyList()
) : BaseModel()
