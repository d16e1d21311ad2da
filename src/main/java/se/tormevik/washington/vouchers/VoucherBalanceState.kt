/*
 * Wraps one voucher together with a balance holder and tracks how much of the holder's balance is
 * applied to that voucher. Voucher fields and the holder's balance are reached through delegation
 * to the two wrapped objects. Applying moves up to the voucher's value from the holder's balance
 * into balanceAmount, and reverting moves it back. The remainder and usability LiveData are
 * derived from balanceAmount.
 */
package se.tormevik.washington.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.PriceFormatter
import java.math.BigDecimal

class VoucherBalanceState internal constructor(
    val voucherViewModel: Voucher,
    private val uiVouchersHolder: BalanceHolder)
    : Voucher by voucherViewModel, BalanceHolder by uiVouchersHolder, Comparable<VoucherBalanceState> {

    /**
     * Each read builds a new mapped LiveData, and the same is true of remainderText and
     * balanceUsable, so an observer should keep the instance it subscribed to.
     */
    private val remainderLiveData: LiveData<BigDecimal>
        get() = balanceAmount.map(::remainderOf)

    val remainderText: LiveData<String>
        get() = remainderLiveData.map(::formatRemainder)

    val balanceUsable: LiveData<Boolean>
        get() = balanceAmount.map(::isBalanceUsable)

    var balanceAmount: SingleLiveEvent<BigDecimal>

    init {
        this.balanceAmount = SingleLiveEvent()
    }

    var isBalanceEnabled: Boolean = false

    var balanceEnabled = SingleLiveEvent<Boolean> ()

    /**
     * This block runs after the first init block, because initializers and init blocks run in
     * declaration order, so balanceAmount is already assigned here.
     */
    init {
        balanceEnabled.value = false
        balanceAmount.value = BigDecimal.ZERO
    }

    fun toggleBalance() {
        // A null enabled value takes the revert branch. After either branch, the holder's reset
        // and clear hooks run; with the empty holder they do nothing.
        if (balanceEnabled.value == false) applyBalance() else revertBalance()
        resetBalanceState()
        clearBalance()
    }

    fun applyBalance() {
        if (balance.signum() == 0) {
            balanceEnabled.value = false
            return
        }

        // Takes the smaller of value and balance. With value 40 and balance 60, it applies 40 and
        // leaves 20; with value 100 and balance 60, it applies 60 and leaves 0.
        if (value <= balance) {
            balanceAmount.value = value
            balance = balance.subtract(value)
        } else {
            balanceAmount.value = balance
            balance = BigDecimal.ZERO
        }

        balanceEnabled.value = true
    }

    fun revertBalance() {
        balance = balance.add(balanceAmount.value)
        balanceAmount.value = BigDecimal.ZERO
        balanceEnabled.value = false
    }

    override fun compareTo(other: Voucher): Int {
        return voucherViewModel.compareTo(other)
    }

    override fun compareTo(other: VoucherBalanceState): Int {
        return voucherViewModel.compareTo(other.voucherViewModel)
    }

    val formattedValue: String
        get() = PriceFormatter.formatPrice(value, ServiceLocator.getLocale())

    fun getDisplayAmount(): BigDecimal {
        return if (type == VoucherType.BALANCE) balanceAmount.value ?: BigDecimal.ZERO else value
    }

    private fun formatRemainder(remainder: BigDecimal): String {
        return PriceFormatter.formatPrice(remainder, ServiceLocator.getLocale())
    }

    private fun remainderOf(amount: BigDecimal) = value.subtract(amount)

    private fun isBalanceUsable(balanceAmount: BigDecimal): Boolean {
        // True only for a partly applied balance voucher. With value 100, an amount of 60 gives
        // true, while 0 or 100 gives false.
        return type == VoucherType.BALANCE && balanceAmount.signum() != 0 && balanceAmount.compareTo(value) != 0
    }

    constructor(voucher: Voucher) : this(voucher, EMPTY_HOLDER)

    companion object {
        // Its balance starts at zero, so applyBalance on a state built with it only sets the
        // enabled flag to false.
        private val EMPTY_HOLDER = object : BalanceHolder {
            override var balance: BigDecimal = BigDecimal.ZERO

            override fun clearBalance() {
                // no balance
            }

            override fun resetBalanceState() {
                // no balance
            }
        }

        val emptyHolder: BalanceHolder
            get() = EMPTY_HOLDER
    }
}
