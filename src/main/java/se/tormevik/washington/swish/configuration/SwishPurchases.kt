package se.tormevik.washington.swish.configuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketRepository
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.PurchaseRequest
import swishpayment.SwishPurchase

/**
 * A purchase created at the backend for a Swish payment (v1/Purchases): its id and what each
 * payment provider is to be paid with (for Swish, the request token the Swish app opens).
 */
class SwishPurchases(val purchaseId: String, private val paymentToken: String?, private val amount: Double?) {

    /** The entry of the provider [name]; only Swish entries are made. */
    fun <T> getItem(name: String, type: Class<T>): T? =
        if (type == SwishPurchase::class.java && name == SwishPaymentType.SWISH_NAME) {
            type.cast(SwishPurchase(paymentToken, amount))
        } else {
            null
        }
}

/**
 * Creates the purchase of the booked product [reference] (with its manifest [response]) for the
 * ticket holder, signed in with [token]; [items] are the payment lines it is paid with.
 */
suspend fun TicketRepository.startPurchase(
    scope: CoroutineScope,
    response: BoBManifestResponse,
    items: List<PurchaseItem>,
    holder: TicketHolder,
    reference: String,
    token: String
): ApiResult<SwishPurchases> = withContext(Dispatchers.IO) {
    try {
        val answer = ServiceLocator.resourceApi().get().createPurchase(PurchaseRequest(reference), token.ifEmpty { null })
        val body = answer.body()
        val purchaseId = body?.purchaseId
        if (answer.isSuccessful && purchaseId != null) {
            ApiResult.success(SwishPurchases(purchaseId, body.paymentToken, body.amount?.toDouble()))
        } else {
            ApiResult.error(ErrorBody(answer.message().ifEmpty { null }, errorCode = answer.code().toString()))
        }
    } catch (e: java.io.IOException) {
        Logger.warning("SwishPurchases", "Purchase of $reference failed: $e")
        ApiResult.networkError(e)
    }
}
