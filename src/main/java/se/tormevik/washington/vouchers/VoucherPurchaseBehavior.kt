package se.tormevik.washington.vouchers

/**
 * A purchase screen that takes the vouchers chosen on the select-vouchers screen.
 */
interface VoucherPurchaseBehavior {
    fun setSelectedVoucher(selection: VoucherSelection)

    fun setPurchaseEnabled(enabled: Boolean)
}
