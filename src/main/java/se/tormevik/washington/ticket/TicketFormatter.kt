package se.tormevik.washington.ticket

import android.content.Context
import se.tormevik.washington.vouchers.Voucher

/** Texts of what a code gave the user. */
object TicketFormatter {

    /** The voucher's value as a price, for example "10 kr". */
    fun format(voucher: Voucher, context: Context): String =
        PriceFormatter.formatPrice(voucher.value, context)
}
