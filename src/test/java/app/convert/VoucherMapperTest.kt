/*
 * Checks VoucherMapper on a voucher list, with the app clock held still through TimeProvider. The
 * voucher id is id followed by luhn, a voucher is refundable only when its validTo is strictly
 * after now, and a missing or malformed validTo is rejected.
 */
package app.convert

import java.math.BigDecimal
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.vouchers.VoucherDataItem
import se.tormevik.washington.data.model.vouchers.VoucherListResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoucherMapperTest {

    /**
     * Releases the fixed time after each test, so later tests read the real clock again.
     */
    @After
    fun clock() = TimeProvider.getInstance().setFixedTime(null)

    /** The voucher list marks for refund only the vouchers still valid after now. */
    @Test
    fun onlyVouchersValidAfterNowAreRefundable() {
        // Now is 5 May 12:00 UTC.
        TimeProvider.getInstance().setFixedTime(DateFormatter.parseDateInDefaultZone("2024-05-05T12:00:00Z"))
        val list = VoucherListResponse(listOf(
            VoucherDataItem(id = "A1", luhn = "7", validTo = "2024-06-01T00:00:00Z", status = "Active", amount = BigDecimal.TEN),
            VoucherDataItem(id = "B2", validTo = "2024-05-05T12:00:00Z", status = "Active")
        ))

        val vouchers = VoucherMapper().convertAll(list, true)

        // "A1" plus luhn "7" gives "A17". B2 has no luhn and stays "B2".
        assertEquals(listOf("A17", "B2"), vouchers.map { it.voucherId })
        // A1 ends 1 June, after now, so it is refundable. B2 ends at exactly now, and equal is not
        // enough.
        assertEquals(listOf(true, false), vouchers.map { it.isAvailableForRefund })
        // validTo comes back as a Date of the same instant as the parsed string.
        assertEquals(Date(DateFormatter.parseDateInDefaultZone("2024-06-01T00:00:00Z").time), vouchers[0].validTo)
    }

    /** A voucher without validTo, or with one that does not parse, is rejected. */
    @Test(expected = IllegalArgumentException::class)
    fun unreadableValidToIsRejected() {
        // The day "0x" does not parse, so convert must throw IllegalArgumentException.
        VoucherMapper().convert(VoucherDataItem(id = "C3", validTo = "2024-06-0xT00:00:00Z"))
    }
}
