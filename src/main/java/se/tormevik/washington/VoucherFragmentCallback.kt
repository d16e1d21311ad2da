package se.tormevik.washington

/**
 * A screen that hands the user's voucher choice back to the purchase screen that opened it.
 */
interface VoucherFragmentCallback
