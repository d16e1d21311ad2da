package se.tormevik.washington.vouchers

import java.math.BigDecimal
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Vouchers pay part of a purchase. Vouchers are taken whole until one is
 * larger than what is left; a single-use voucher is then used up whole, a balance only in part.
 */
class VoucherSelectionTest {

    private fun voucher(id: String, amount: Int, status: VoucherStatus, validTo: Long) =
        VoucherItemImpl(id, null, null, Date(validTo), status, BigDecimal(amount))

    @Test
    fun singleUseVoucherCountsWholeWhenUsedInPart() {
        val selection = VoucherSelection.select(
            BigDecimal(100),
            listOf(voucher("b", 50, VoucherStatus.VALID, 2000), voucher("a", 60, VoucherStatus.VALID, 1000))
        )

        assertEquals(listOf("a", "b"), selection.vouchersToUse.map { it.voucherId })
        assertEquals(BigDecimal(40), selection.vouchersToUse[1].amount)
        assertEquals(BigDecimal(100), selection.totalVoucherSum)
        assertEquals(BigDecimal(110), selection.totalDisposableVoucherSum)
    }

    @Test
    fun balanceVoucherCountsOnlyTheUsedPart() {
        val selection = VoucherSelection.select(
            BigDecimal(100),
            listOf(voucher("a", 60, VoucherStatus.VALID, 1000), voucher("b", 50, VoucherStatus.BALANCE, 2000))
        )

        assertEquals(BigDecimal(100), selection.totalVoucherSum)
        assertEquals(BigDecimal(100), selection.totalDisposableVoucherSum)
    }
}
