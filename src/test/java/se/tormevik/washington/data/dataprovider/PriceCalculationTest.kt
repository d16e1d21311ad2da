/*
 * Checks PriceCalculation's totals with fixed sums: the ticket amount, the total with and without
 * VAT, and per-traveler prices over two tickets. It also checks how a voucher selection caps the
 * deduction at the total.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import se.tormevik.washington.vouchers.VoucherItemImpl
import se.tormevik.washington.vouchers.VoucherSelection
import se.tormevik.washington.vouchers.VoucherStatus

/**
 * The configurator's price rows: ticket, extra zone and add-on sums less the
 * group discounts make the total; vouchers take off at most the total, the rest is paid.
 */
class PriceCalculationTest {

    /**
     * The fixture is ticket 100, extra 20, ticket discount 10, add-ons 30, add-on discount 5, VAT
     * 6 + 1 + 2 = 9, two tickets and an adult price of 50.
     */
    private fun price(vouchers: VoucherSelection? = null) = PriceCalculation(
        ticketSum = BigDecimal(100), extraSum = BigDecimal(20), ticketDiscountSum = BigDecimal(10),
        addonSum = BigDecimal(30), addonDiscountSum = BigDecimal(5),
        ticketVat = BigDecimal(6), extraVat = BigDecimal(1), addonVat = BigDecimal(2),
        addonPrices = emptyMap(), travelerPrices = mapOf("adult" to BigDecimal(50)),
        voucherSelection = vouchers, numberOfTickets = BigDecimal(2),
        addonDiscountVat = BigDecimal.ZERO, ticketDiscountVat = BigDecimal.ZERO
    )

    @Test
    fun totalSubtractsGroupDiscountsAndPricesTravelersPerTicket() {
        val calculation = price()

        // The ticket amount is 100 + 20 − 10 = 110.
        assertEquals(BigDecimal(110), calculation.getTicketAmount())
        // The total is 110 + 30 − 5 = 135, and with no voucher the amount including VAT equals it.
        assertEquals(BigDecimal(135), calculation.total())
        assertEquals(BigDecimal(135), calculation.amountIncVat)
        // Without VAT, 135 − 9 = 126.
        assertEquals(BigDecimal(126), calculation.amountExVat)
        // With the flag true, the adult price is 50 × 2 tickets = 100; with false it stays 50.
        assertEquals(BigDecimal(100), calculation.priceFor("adult", true))
        assertEquals(BigDecimal(50), calculation.priceFor("adult", false))
    }

    @Test
    fun voucherDeductionNeverExceedsTheTotal() {
        val voucher = VoucherItemImpl("v1", null, null, Date(0), VoucherStatus.VALID, BigDecimal(60))
        // A 60 voucher against a 135 total is taken in full, leaving 135 − 60 = 75 to pay.
        val partly = price().withVoucherSelection(VoucherSelection.select(BigDecimal(135), listOf(voucher)))
        assertEquals(BigDecimal(60), partly.getVoucherDeduction())
        assertEquals(BigDecimal(75), partly.amountIncVat)

        val big = VoucherItemImpl("v2", null, null, Date(0), VoucherStatus.BALANCE, BigDecimal(500))
        // A 500 balance is capped at the 135 total, so nothing is left to pay.
        val covered = price().withVoucherSelection(VoucherSelection.select(BigDecimal(135), listOf(big)))
        assertEquals(BigDecimal(135), covered.getVoucherDeduction())
        // assertEquals on BigDecimal also compares scale, so the result must be zero with scale 0.
        assertEquals(BigDecimal.ZERO, covered.amountIncVat)
    }
}
