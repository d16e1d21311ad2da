package se.tormevik.washington.ticket.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.util.Locale
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Shared state of one payment flow (ticket or add-on): the chosen payment type, loading and
 * error state, and where the flow navigates once the purchase reference is known. Subclasses
 * say what is bought ([purchaseInfo], [products]) and what happens on confirm.
 */
abstract class PaymentFlowController(
    private val savedStateHandle: SavedStateHandle,
    val purchaseType: PurchaseType
) : ViewModel() {

    private val loading = MutableLiveData(false)
    private val error = MutableLiveData<ErrorBody?>()
    private val receiptRequired = MutableLiveData(false)
    private val paymentNavigation = MutableLiveData<Pair<String?, Boolean>>()
    private val paymentState = MutableLiveData<PaymentStatus>()
    private val analyticsEvent = MutableLiveData<Pair<Int, Int>>()

    private var selectedPaymentConfig: PaymentConfig? = null

    fun stateHandle(): SavedStateHandle = savedStateHandle

    fun setLoading(isLoading: Boolean) = loading.postValue(isLoading)

    fun isLoading(): LiveData<Boolean> = loading

    fun clearErrors() = error.postValue(null)

    fun setError(errorBody: ErrorBody?) = error.postValue(errorBody)

    fun getError(): LiveData<ErrorBody?> = error

    fun setReceiptRequired(required: Boolean) = receiptRequired.postValue(required)

    fun isReceiptRequired(): LiveData<Boolean> = receiptRequired

    /**
     * The payment type picked for this flow; without a pick, the first enabled type.
     */
    fun paymentConfig(): PaymentConfig? =
        selectedPaymentConfig ?: PaymentOptions.getEnabledTypes().firstOrNull()

    fun selectPaymentConfig(paymentConfig: PaymentConfig?) {
        selectedPaymentConfig = paymentConfig
    }

    fun accessToken(): String? = ServiceLocator.getPreferences().getAccountToken()

    fun locale(): Locale = ServiceLocator.getLocale()

    fun region(): String = locale().country

    /**
     * First: the payment reference, second: whether to navigate.
     */
    fun getPaymentNavigation(): LiveData<Pair<String?, Boolean>> = paymentNavigation

    fun navigateToPayment(paymentReference: String?, navigate: Boolean) =
        paymentNavigation.postValue(Pair(paymentReference, navigate))

    fun getPaymentState(): LiveData<PaymentStatus> = paymentState

    fun setPaymentState(status: PaymentStatus) {
        paymentState.postValue(status)
        when (status) {
            is PaymentStatus.PurchaseComplete -> trackPurchaseSuccess(status.ticket)
            is PaymentStatus.Error, PaymentStatus.Failed -> onPurchaseFailed()
            // Nothing to ask the user about the unknown outcome: the attempt goes on and waits for
            // its payment (Swish: its token).
            is PaymentStatus.UnknownPurchaseStatus ->
                if (!status.showUnknownPurchaseStatusDialog) paymentConfig()?.onPaymentInitiated(ServiceLocator.context, true)
            else -> {}
        }
    }

    /**
     * First: the analytics category, second: the action (string resource ids).
     */
    fun getAnalyticsEvent(): LiveData<Pair<Int, Int>> = analyticsEvent

    fun postAnalyticsEvent(category: Int, action: Int) = analyticsEvent.postValue(Pair(category, action))

    abstract fun setPurchaseInfo(purchaseInfo: PurchaseInfo)

    abstract fun onConfirm(quantity: Int)

    abstract fun onPurchaseFailed()

    abstract fun trackPurchaseSuccess(model: TicketViewModel?)

    abstract val purchaseInfo: PurchaseInfo

    abstract val products: List<PurchaseItem>
}
