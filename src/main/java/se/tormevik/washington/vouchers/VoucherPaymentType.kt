package se.tormevik.washington.vouchers

import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.fragment.BaseFragment

/**
 * Paying (part of) a purchase with vouchers. It needs no screen of its own: the vouchers are sent
 * with the purchase, so starting it only completes the status.
 */
class VoucherPaymentType : PaymentConfig(VOUCHER_NAME, false, true, PaymentCardKind.Direct) {

    override fun getKey(isAddon: Boolean): String = VOUCHER_NAME

    override fun startPayment(
        purchaseData: PurchaseData,
        callback: Callback,
        fragment: BaseFragment,
        response: BoBManifestResponse?,
        reference: String?,
        token: String?,
        paymentTypes: List<PaymentConfig>,
        priceCalculation: PriceCalculation
    ) {
        attachCallback(callback)
        setPurchaseInfo(purchaseData.purchaseInfo)
        items = purchaseData.items
    }

    companion object {
        const val VOUCHER_NAME = "voucher"
    }
}
