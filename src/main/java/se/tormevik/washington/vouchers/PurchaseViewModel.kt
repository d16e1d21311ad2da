/*
 * Base view model for voucher purchases. It keeps the loaded vouchers, the chosen voucher
 * selection and a purchase-enabled flag in LiveData, and answers the VoucherPurchaseBehavior
 * queries from them. Subclasses supply the price calculation, and both the payable-amount and
 * remaining-amount queries read it. The constructor's PurchaseType chooses which amount counts as
 * remaining.
 */
package se.tormevik.washington.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.ticket.BaseViewModel
import se.tormevik.washington.ticket.payment.PurchaseType
import java.math.BigDecimal

abstract class PurchaseViewModel(private val purchaseType: PurchaseType) : BaseViewModel(), VoucherPurchaseBehavior {

    private var scrollMemory: Int = 0

    private val voucherSelection = MutableLiveData(VoucherSelection.EMPTY)
    private val purchaseEnabled = MutableLiveData(true)
    private val vouchers = MutableLiveData<ApiResult<List<Voucher>>>()

    /** The user's vouchers that this purchase may use, as last loaded; no value until then. */
    fun vouchers(): MutableLiveData<ApiResult<List<Voucher>>> = vouchers

    /**
     * Rebuilds the summary from the current vouchers. A completed flow has used its voucher
     * selection, so the selection starts over.
     */
    fun refreshSummary(isFlowCompleted: Boolean) {
        if (isFlowCompleted) voucherSelection.value = VoucherSelection.EMPTY
        // Assigning the same value makes LiveData send it again to active observers, so anything
        // derived from the voucher list is recomputed. If nothing has been loaded yet, observers
        // receive null.
        vouchers.value = vouchers.value
    }

    /** Sets the remembered scroll position back to [position]. */
    fun cleanupScrollMemory(position: Int) = setScrollMemory(position)

    /** The vouchers chosen on the select-vouchers screen. */
    fun getVoucherSelection(): LiveData<VoucherSelection> = voucherSelection

    fun isPurchaseEnabled(): LiveData<Boolean> = purchaseEnabled

    /**
     * postValue hands the value to the main thread later, so this can be called from any thread. A
     * read of getVoucherSelection() right after it may still return the old selection.
     */
    override fun setSelectedVoucher(selection: VoucherSelection) = voucherSelection.postValue(selection)

    override fun setPurchaseEnabled(enabled: Boolean) = purchaseEnabled.postValue(enabled)

    /**
     * Returns an empty list when nothing has been loaded yet or the loaded result carries no data.
     */
    override fun getAvailableVouchers(): List<Voucher> = vouchers.value?.data.orEmpty()

    override fun getVoucherPayableAmount(): BigDecimal = getPriceCalculation().total()

    abstract fun getPriceCalculation(): PriceCalculation

    abstract fun canPurchase(): Boolean

    protected fun buildVoucherList(price: BigDecimal, voucherList: List<Voucher>): VoucherSelection {
        return VoucherSelection.select(price, voucherList)
    }

    fun isAddon(): Boolean {
        return purchaseType === PurchaseType.ADDON
    }

    fun getScrollMemory(): Int {
        Logger.debug(TAG, "Get scroll memory: " + scrollMemory)
        return this.scrollMemory
    }

    fun setScrollMemory(position: Int) {
        Logger.debug(TAG, "Set scroll memory to: $position")
        this.scrollMemory = position
    }

    fun hasRemainingAmount(): Boolean {
        val priceCalculation = getPriceCalculation()
        // For example, a ticket purchase whose ticket amount is 25 gives true, and an amount of 0
        // or null gives false. The when has no else branch, so it compiles only while TICKET and
        // ADDON cover every PurchaseType.
        val remainingAmount: BigDecimal? = when (purchaseType) {
            PurchaseType.TICKET -> priceCalculation.getTicketAmount()
            PurchaseType.ADDON -> priceCalculation.getAddonAmount()
        }

        return remainingAmount != null && remainingAmount > BigDecimal.ZERO
    }

    open fun postFlag(flag: Boolean) {
        getFlagLiveData().postValue(flag)
    }

    companion object {
        val TAG: String = PurchaseViewModel::class.java.simpleName
    }
}
