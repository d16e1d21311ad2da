package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.vouchers.VoucherToUse

/**
 * The order a card payment (PayEx / Swedbank Pay) is opened with: the tickets and vouchers of the
 * purchase, whether an organisation pays ([isOrganization]) and the BoB payment options, if any.
 */
data class PayExPaymentOrderModel(
    val isOrganization: Boolean,
    val tickets: List<PurchaseItem>,
    val vouchers: List<VoucherToUse>,
    val usingVoucher: Boolean?,
    val paymentOptions: BoBManifestResponse?,
    val paymentOptionId: String?,
    val swedbankAuthId: String?
) : Serializable
