package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.AuthorizeRequest

/**
 * The card side of a PayEx purchase: asks the backend for the card token of a payment order
 * (v1/Purchases/authorize) and removes the order's stored card. Requests with the same tag
 * replace the earlier one.
 */
interface PurchaseDataProvider {

    fun purchase(pspOrderId: String, callback: ResultCallback<CardRemovalResult>, tag: Any)

    fun verify(pspOrderId: String, callback: ResultCallback<CardRemovalResult>, tag: Any)

    companion object {
        @JvmStatic
        fun asDataProvider(): PurchaseDataProvider = BackendPurchaseDataProvider
    }
}

private object BackendPurchaseDataProvider : PurchaseDataProvider {

    private val jobs = mutableMapOf<Any, kotlinx.coroutines.Job>()

    override fun purchase(pspOrderId: String, callback: ResultCallback<CardRemovalResult>, tag: Any) {
        jobs.remove(tag)?.cancel()
        jobs[tag] = ServiceLocator.getAppScope().launch(Dispatchers.Main) {
            val answer = try {
                withContext(Dispatchers.IO) {
                    ServiceLocator.resourceApi().get().authorizePurchase(
                        ServiceLocator.getPreferences().getAccountToken(), AuthorizeRequest(pspOrderId)
                    )
                }
            } catch (e: java.io.IOException) {
                callback.onError(NetworkError(ResultStatus.NETWORK_ERROR, null, null, e, null))
                return@launch
            }
            if (answer.isSuccessful) callback.onSuccess(answer.body() ?: CardRemovalResult())
            else callback.onError(NetworkError(answer.code(), answer.message(), null, null, null, System.currentTimeMillis()))
        }
    }

    /** The card of the order is forgotten: the card token and the order's stored card go. */
    override fun verify(pspOrderId: String, callback: ResultCallback<CardRemovalResult>, tag: Any) {
        PayExSettingsStore.instance.userToken = null
        CardProvider.withInstance { it.removeCard(pspOrderId) }
        callback.onSuccess(CardRemovalResult())
    }
}
