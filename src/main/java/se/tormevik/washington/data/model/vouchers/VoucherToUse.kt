package se.tormevik.washington.data.model.vouchers

import java.io.Serializable
import java.math.BigDecimal

/**
 * One voucher and the amount of it that a purchase uses, as sent with the purchase.
 */
data class VoucherToUse(
    val voucherId: String,
    val statusCode: String,
    val amount: BigDecimal
) : Serializable
