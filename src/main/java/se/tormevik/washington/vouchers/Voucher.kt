package se.tormevik.washington.vouchers

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * A voucher (value code) of the user that can pay part of a purchase.
 * [amount] is what is left to use, [value] what the voucher is worth when shown.
 */
interface Voucher : Serializable {
    val voucherId: String
    val statusCode: String
    val amount: BigDecimal
    val value: BigDecimal
    val paymentMethod: VoucherStatus
    val type: VoucherType
    val validTo: Date
    var isAvailableForRefund: Boolean

    /**
     * Vouchers that expire first come first; equal dates put the smaller amount first.
     */
    operator fun compareTo(other: Voucher): Int {
        val byDate = validTo.compareTo(other.validTo)
        return if (byDate != 0) byDate else amount.compareTo(other.amount)
    }
}

/**
 * A voucher as read from the backend: id and Luhn check digit make the voucher id.
 */
data class VoucherItemImpl(
    val id: String,
    val luhn: String?,
    val icon: String?,
    override val validTo: Date,
    val status: VoucherStatus,
    override val amount: BigDecimal
) : Voucher {
    override val voucherId: String
        get() = id + luhn.orEmpty()
    override val statusCode: String
        get() = status.value
    override val value: BigDecimal
        get() = amount
    override val paymentMethod: VoucherStatus
        get() = status
    override val type: VoucherType
        get() = status
    override var isAvailableForRefund: Boolean = false
}
