package se.tormevik.washington.view.model

/**
 * Error codes the backend sends in an error body's "code".
 */
enum class ErrorCode(val errorCode: String) {
    MOBILE_NUMBER_NOT_REGISTERED("MobileNumberNotRegistered"),
    PURCHASE_STATUS_UNKNOWN("PurchaseStatusUnknown"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): ErrorCode =
            values().firstOrNull { it != UNKNOWN && it.errorCode.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
