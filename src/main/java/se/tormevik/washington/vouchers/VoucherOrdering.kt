package se.tormevik.washington.vouchers

import java.math.BigDecimal

/**
 * Order in which vouchers pay a sum: vouchers that expire first are used first, so nothing goes
 * to waste; among equal dates the smaller amount first.
 */
object VoucherOrdering {
    @JvmStatic
    fun order(vouchers: List<Voucher>, sum: BigDecimal): List<Voucher> =
        vouchers.filter { it.amount.signum() > 0 }
            .sortedWith { first, second -> first.compareTo(second) }
}
