package se.tormevik.washington.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.math.BigDecimal

/**
 * The select-vouchers screen's state: one row per voucher of the purchase, all taking from one
 * shared balance, the sum the vouchers may pay. A voucher switched on takes what it can of it.
 */
class VouchersViewModel : ViewModel(), BalanceHolder {

    private val voucherStates = MutableLiveData<List<VoucherBalanceState>?>()
    private var payableAmount: BigDecimal = BigDecimal.ZERO

    override var balance: BigDecimal = BigDecimal.ZERO

    val vouchers: LiveData<List<VoucherBalanceState>?>
        get() = voucherStates

    /**
     * Takes the purchase's vouchers, earliest expiry first, all switched off.
     */
    fun attachPurchaseBehavior(behavior: VoucherPurchaseBehavior) {
        if (voucherStates.value != null) return
        payableAmount = behavior.getVoucherPayableAmount()
        balance = payableAmount
        voucherStates.value = behavior.getAvailableVouchers()
            .map { VoucherBalanceState(it, this) }
            .sorted()
    }

    fun hasSelectedVoucher(): Boolean = selectedVouchers()?.isNotEmpty() == true

    fun selectedVoucher(): VoucherSelection = VoucherSelection.ofDisposable(voucherStates.value.orEmpty())

    /** The vouchers switched on; null before the vouchers are known. */
    fun selectedVouchers(): List<VoucherBalanceState>? =
        voucherStates.value?.filter { it.balanceEnabled.value == true }

    /** The shared balance gives back nothing beyond what the purchase costs. */
    override fun clearBalance() {
        if (balance > payableAmount) balance = payableAmount
    }

    /** Rows are shown again with their new amounts. */
    override fun resetBalanceState() {
        voucherStates.value = voucherStates.value
    }
}
