package se.tormevik.washington.vouchers

import java.math.BigDecimal

/**
 * A purchase screen that takes the vouchers chosen on the select-vouchers screen: it offers its
 * vouchers and the sum they may pay, and takes the selection back.
 */
interface VoucherPurchaseBehavior {
    fun setSelectedVoucher(selection: VoucherSelection)

    fun setPurchaseEnabled(enabled: Boolean)

    /** The user's vouchers that can pay this purchase. */
    fun getAvailableVouchers(): List<Voucher>

    /** What the vouchers may pay: the purchase's total. */
    fun getVoucherPayableAmount(): BigDecimal
}
