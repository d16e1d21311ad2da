package se.tormevik.washington.vouchers

/**
 * Kind and state of a voucher as the backend names it. A BALANCE voucher is a prepaid balance that
 * can be used in part; the others are used up whole.
 */
enum class VoucherStatus(val value: String) {
    VALID("Valid"),
    BALANCE("Balance"),
    USED("Used"),
    EXPIRED("Expired"),
    UNKNOWN("Unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): VoucherStatus =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}

/**
 * The voucher's type is read from the same status values.
 */
typealias VoucherType = VoucherStatus
