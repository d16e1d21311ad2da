/*
 * Builds Voucher objects from voucher data items and sets their refund availability flag. convert
 * parses validTo and maps the status, turning a missing date or a ParseException into
 * IllegalArgumentException. convertAll reads the current date once and flags only vouchers whose
 * validTo is after it. convertSingle sets the flag with no date check.
 */
package app.convert

import java.text.ParseException
import java.util.Date
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.vouchers.VoucherDataItem
import se.tormevik.washington.data.model.vouchers.VoucherListResponse
import se.tormevik.washington.vouchers.Voucher
import se.tormevik.washington.vouchers.VoucherItemImpl
import se.tormevik.washington.vouchers.VoucherStatus

class VoucherMapper : Converter<VoucherDataItem, Voucher> {

    // Only vouchers still valid after the given date get the refund flag.
    private fun applyStatus(voucher: Voucher, currentDate: Date, isAvailableForRefundEnabled: Boolean) {
        // after is strict, so a voucher whose validTo equals currentDate keeps its flag unchanged.
        if (voucher.validTo.after(currentDate)) {
            voucher.isAvailableForRefund = isAvailableForRefundEnabled
        }
    }

    override fun convert(dataModel: VoucherDataItem): Voucher {
        val validTo = dataModel.validTo
            ?: throw IllegalArgumentException("Voucher valid to date is null")
        return try {
            VoucherItemImpl(
                id = dataModel.id,
                luhn = dataModel.luhn,
                icon = dataModel.icon,
                validTo = DateFormatter.parseDateOptionalZone(validTo),
                status = VoucherStatus.fromValue(dataModel.status),
                amount = dataModel.amount
            )
        } catch (e: ParseException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Converts all vouchers of the list, applying the refund flag to those still valid
     */
    fun convertAll(dataModel: VoucherListResponse, isAvailableForRefundEnabled: Boolean): List<Voucher> {
        // Read once before mapping, so every voucher in the list is compared against the same
        // instant.
        val voucherDate = TimeProvider.current().date
        // One voucher that fails conversion throws and aborts the whole list.
        return dataModel.vouchers.map { daoItem ->
            convert(daoItem).also { voucher ->
                applyStatus(voucher, voucherDate, isAvailableForRefundEnabled)
            }
        }
    }

    /**
     * Converts a single voucher and sets its refund flag
     */
    fun convertSingle(dataModel: VoucherDataItem, isAvailableForRefundEnabled: Boolean): Voucher {
        val voucher = convert(dataModel)
        voucher.isAvailableForRefund = isAvailableForRefundEnabled
        return voucher
    }
}
