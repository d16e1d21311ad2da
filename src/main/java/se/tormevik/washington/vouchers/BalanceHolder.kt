package se.tormevik.washington.vouchers

import java.math.BigDecimal

/**
 * Holds a balance shared by several voucher rows: each row takes from it and gives back.
 */
interface BalanceHolder {
    var balance: BigDecimal

    fun clearBalance()

    fun resetBalanceState()
}
