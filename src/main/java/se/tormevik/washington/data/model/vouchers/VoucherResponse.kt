package se.tormevik.washington.data.model.vouchers

import se.tormevik.washington.data.model.BaseModel

/** The voucher a code was added as (POST voucher). */
data class VoucherResponse(
    val voucher: VoucherDataItem? = null
) : BaseModel()
