/*
 * Holds a purchase verification response with an optional purchase error, ticket, payment data and
 * bundle, each read through a matching getter. The status itself comes from VerifyStatusModel.
 */
package verification.model

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.data.model.PurchaseBundle
import se.tormevik.washington.data.model.PurchaseError
import se.tormevik.washington.data.model.purchase.PaymentDataModel
import se.tormevik.washington.data.model.purchase.PurchaseDataModel

data class VerifyPurchaseModel(
    @SerializedName("purchaseError")
    val purchaseError: PurchaseError? = null,
    @SerializedName("ticket")
    val ticketDataModel: PurchaseDataModel? = null,
    @SerializedName("paymentData")
    private val paymentDataModel: PaymentDataModel? = null,
    val bundle: PurchaseBundle? = null
): VerifyStatusModel() {

    val purchaseBundle: PurchaseBundle? get() = bundle

    /**
     * Unwraps the payment data through value(); it is null when the response carried no
     * "paymentData" entry.
     */
    val paymentDataValue: String? get() = paymentDataModel?.value()

    val purchaseErrorData: PurchaseError? get() = purchaseError

    val ticketData: PurchaseDataModel? get() = ticketDataModel
}
