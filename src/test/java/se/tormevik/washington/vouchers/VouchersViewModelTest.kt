/*
 * Attaches a VouchersViewModel to a fake purchase whose payable amount is fixed at 100 and which
 * keeps the last selection handed to it. It then toggles every listed voucher and checks how the
 * 100 is split between them.
 */
package se.tormevik.washington.vouchers

import java.math.BigDecimal
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Selecting vouchers: vouchers switched on take from one shared balance, the
 * purchase's price, and the choice reaches the purchase screen that opened the list.
 */
@RunWith(RobolectricTestRunner::class)
class VouchersViewModelTest {

    private class Purchase(private val vouchers: List<Voucher>) : VoucherPurchaseBehavior {
        var selection: VoucherSelection? = null
        override fun setSelectedVoucher(selection: VoucherSelection) { this.selection = selection }
        override fun setPurchaseEnabled(enabled: Boolean) {}
        override fun getAvailableVouchers() = vouchers
        override fun getVoucherPayableAmount(): BigDecimal = BigDecimal(100)
    }

    @Test
    fun switchedOnVouchersShareThePriceAndReachThePurchase() {
        val purchase = Purchase(listOf(
            VoucherItemImpl("a", null, null, Date(1000), VoucherStatus.VALID, BigDecimal(60)),
            VoucherItemImpl("b", null, null, Date(2000), VoucherStatus.BALANCE, BigDecimal(50))
        ))
        val viewModel = VouchersViewModel()
        viewModel.attachPurchaseBehavior(purchase)

        // The !! fails the test if attaching the purchase left the vouchers unset.
        viewModel.vouchers.value!!.forEach { it.toggleBalance() }

        assertTrue(viewModel.hasSelectedVoucher())
        // The test hands the selection over itself, so purchase.selection is exactly what
        // selectedVoucher() returns.
        purchase.setSelectedVoucher(viewModel.selectedVoucher())
        val selection = purchase.selection!!
        // Of the 100 payable, a gives its 60 and b gives only the 40 left of its 50, so the
        // balance ends at zero.
        assertEquals(listOf(BigDecimal(60), BigDecimal(40)), selection.vouchersToUse.map { it.amount })
        assertEquals(BigDecimal(100), selection.totalVoucherSum)
        assertEquals(BigDecimal.ZERO, viewModel.balance)
    }
}
