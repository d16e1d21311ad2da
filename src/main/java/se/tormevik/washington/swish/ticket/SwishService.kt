package se.tormevik.washington.swish.ticket

import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.net.PurchaseApi
import verification.model.VerifyPurchaseModel

/**
 * The purchase checks the Swish polling (SwishWorker) makes at the backend, under the names it
 * calls them: the backend's purchase API answers them.
 */
class SwishService(private val purchaseApi: () -> PurchaseApi) {

    fun verifyPurchase(
        purchaseId: String,
        paymentTypes: List<PaymentConfig>,
        shouldActivate: Boolean,
        callback: NetworkResultHandler<VerifyPurchaseModel>,
        tag: Any?
    ) = purchaseApi().verifyPurchase(purchaseId, paymentTypes, shouldActivate, callback, tag)

    fun verifyAddon(
        ticketId: String?,
        paymentTypes: List<PaymentConfig>,
        purchaseId: String,
        callback: NetworkResultHandler<VerifyPurchaseModel>,
        tag: Any?
    ) = purchaseApi().verifyAddonPurchase(ticketId, paymentTypes, purchaseId, callback, tag)

    /** Drops the answers of the requests sent with [tag]. */
    fun cancel(tag: Any?) = purchaseApi().cancelPending(tag)
}
