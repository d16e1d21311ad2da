/*
 * Decides which vouchers pay toward an amount and records them in VoucherSelection, a serializable
 * value that also holds two totals. select first orders the vouchers with VoucherOrdering.order,
 * then takes them in that order until the amount is used up. It may take only part of the last
 * voucher. ofDisposable takes every voucher whose balance switch is on and reads its amounts from
 * observable values. EMPTY is the shared result for a null list.
 */
package se.tormevik.washington.vouchers

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.utilities.CollectionUtils
import se.tormevik.washington.data.model.vouchers.VoucherToUse

/**
 * Class to keep track of 'vouchers used'.
 */
class VoucherSelection(val vouchersToUse: List<VoucherToUse>, val totalVoucherSum: BigDecimal, val totalDisposableVoucherSum: BigDecimal) : Serializable{

    companion object {
        @JvmField
        val EMPTY = VoucherSelection(ArrayList(), BigDecimal.ZERO, BigDecimal.ZERO)

        /**
         * Example: initSum 100 and ordered amounts 30, 50, 40. Then 30 leaves 70, and 50 leaves
         * 20. The voucher of 40 is added with only 20, which brings totalVoucherSum to 100. The
         * disposable total gains 20 if the voucher's method is BALANCE, which gives 100, and 40
         * otherwise, which gives 120.
         */
        @JvmStatic
        fun select(initSum: BigDecimal, list: List<Voucher>?): VoucherSelection {

            if (list == null) {
                return EMPTY
            }

            var restSum = initSum
            val vouchersToUse = ArrayList<VoucherToUse>()
            var totalVoucherSum = BigDecimal.ZERO
            var totalDisposableVoucherSum = BigDecimal.ZERO

            val orderedList = VoucherOrdering.order(CollectionUtils.asList(list), initSum)

            for (voucher in orderedList) {
                // When a voucher exactly uses up the rest, the next pass stops here. An initSum of
                // zero gives an empty selection.
                if (restSum.signum() != 0) {

                    val voucherSum = voucher.amount

                    when {
                        voucherSum <= restSum -> {
                            vouchersToUse += VoucherToUse(voucher.voucherId, voucher.statusCode, voucher.amount)
                            restSum = restSum.minus(voucherSum)
                            totalVoucherSum = totalVoucherSum.plus(voucherSum)
                            totalDisposableVoucherSum = totalDisposableVoucherSum.plus(voucherSum)
                        }
                        else -> {
                            // Add to end with remaining value of [restSum]
                            vouchersToUse += VoucherToUse(voucher.voucherId, voucher.statusCode, restSum)
                            totalVoucherSum = totalVoucherSum.plus(restSum)
                            // Only a BALANCE voucher counts its partial amount toward the
                            // disposable total. Any other voucher counts its full amount.
                            totalDisposableVoucherSum = totalDisposableVoucherSum.plus(if(voucher.paymentMethod == VoucherStatus.BALANCE) restSum else voucherSum)
                            break // break to exit if no more value to allocate
                        }
                    }

                } else {
                    break
                }
            }

            return VoucherSelection(vouchersToUse, totalVoucherSum, totalDisposableVoucherSum)
        }

        private fun VoucherBalanceState.toVoucherToUse(): VoucherToUse {
            // A balance that is not set counts as zero.
            return VoucherToUse(voucherId, statusCode, balanceAmount.value ?: BigDecimal.ZERO)
        }

        @JvmStatic
        fun ofDisposable(voucherData: List<VoucherBalanceState>): VoucherSelection {
            // A switch value that is not set counts as off.
            val disposable = voucherData.filter { it.balanceEnabled.value ?: false }
            val vouchersToUse = disposable.map { voucher -> voucher.toVoucherToUse() }
            val totalVoucherSum = disposable.sumOf { voucher -> voucher.balanceAmount.value ?: BigDecimal.ZERO}
            // This total uses getDisplayAmount, so it can differ from totalVoucherSum.
            val totalDisposableVoucherSum = disposable.sumOf { voucher -> voucher.getDisplayAmount() }
            return VoucherSelection(vouchersToUse, totalVoucherSum, totalDisposableVoucherSum)
        }
    }

    override fun toString(): String {
        return "VoucherSelection(vouchersToUse=$vouchersToUse, totalVoucherSum=$totalVoucherSum, totalDisposableVoucherSum=$totalDisposableVoucherSum)"
    }
}
