package se.tormevik.washington.vouchers

import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.ticket.BaseViewModel
import se.tormevik.washington.ticket.payment.PurchaseType
import java.math.BigDecimal

abstract class PurchaseViewModel(private val purchaseType: PurchaseType) : BaseViewModel() {

    private var scrollMemory: Int = 0

    abstract fun getDataProvider(): PriceCalculation

    abstract fun canPurchase(): Boolean

    protected fun buildVoucherList(price: BigDecimal, voucherList: List<Voucher>): VoucherSelection {
        return VoucherSelection.select(price, voucherList)
    }

    fun isAddon(): Boolean {
        return purchaseType === PurchaseType.ADDON
    }

    /**
     * Lets the list restore its scroll position, defaulting to the top.
     */
    fun getScrollMemory(): Int {
        Logger.debug(TAG, "Get scroll memory: " + scrollMemory)
        return this.scrollMemory
    }

    fun setScrollMemory(position: Int) {
        Logger.debug(TAG, "Set scroll memory to: $position")
        this.scrollMemory = position
    }

    /**
     * Reads the amount for this purchase type; a missing amount counts as nothing remaining.
     */
    fun hasRemainingAmount(): Boolean {
        val dataProvider = getDataProvider()
        val remainingAmount: BigDecimal? = when (purchaseType) {
            PurchaseType.TICKET -> dataProvider.getTicketAmount()
            PurchaseType.ADDON -> dataProvider.getAddonAmount()
        }

        return remainingAmount != null && remainingAmount > BigDecimal.ZERO
    }

    /**
     * postValue hands the flag to the main thread, so this may be called from any thread.
     */
    open fun postFlag(flag: Boolean) {
        getFlagLiveData().postValue(flag)
    }

    companion object {
        val TAG: String = PurchaseViewModel::class.java.simpleName
    }
}
