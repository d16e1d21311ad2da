/*
 * Forms the shared base for verification responses. Gson fills the raw "status" string, and each
 * read of status converts it into a VerifyStatus constant.
 */
package verification.model

import base.BaseModel
import com.google.gson.annotations.SerializedName

abstract class VerifyStatusModel: BaseModel() {

    enum class VerifyStatus(private val value: String?) {
        CREATED("Created"),
        SUCCESS("Success"),
        FAILED("Failed"),
        PENDING("Pending"),
        INITIATED("Initiated"),
        IN_PROGRESS("InProgress"),
        PAYMENT_PENDING("PaymentPending"),
        UNKNOWN(null);

        companion object {
            // Values that match no known status map to UNKNOWN
            fun fromValue(value: String?): VerifyStatus {
                // Matching is exact and case-sensitive, so "success" falls through to UNKNOWN,
                // while a null status matches UNKNOWN's own null value.
                return values().firstOrNull {
                    it.value == value
                } ?: UNKNOWN
            }
        }
    }


    @SerializedName("status")
    private var _status: String? = null
    val status get() = VerifyStatus.fromValue(_status)
}
