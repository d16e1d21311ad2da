package se.tormevik.washington.vouchers

/**
 * A voucher just added by its code: the voucher as the backend answered it, and the code the user
 * typed.
 */
data class VoucherModel(
    val ticket: Voucher,
    val voucherCode: String
)
