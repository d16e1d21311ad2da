package se.tormevik.washington.data.model.vouchers

import java.math.BigDecimal

/**
 * One voucher as the backend sends it; validTo is a date string.
 */
data class VoucherDataItem(
    val id: String = "",
    val luhn: String? = null,
    val icon: String? = null,
    val validTo: String? = null,
    val status: String? = null,
    val amount: BigDecimal = BigDecimal.ZERO
)
