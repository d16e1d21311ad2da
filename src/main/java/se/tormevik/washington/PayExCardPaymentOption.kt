package se.tormevik.washington

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import se.tormevik.utilities.Logger
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentCardOption
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.dataprovider.PurchaseDataProvider
import se.tormevik.washington.ticket.payment.PaymentFragment
import se.tormevik.washington.ticket.payment.PaymentOptionsViewModel
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.view.model.PaymentOrderViewModel
import java.lang.ref.WeakReference

class PayExCardPaymentOption(
    private val payExCardPaymentType: PayExPaymentType,
    fragment: PaymentFragment
) : PaymentCardOption {

    companion object {
        private const val TAG = "PayExCardPaymentOption"

        private const val GET_TOKEN_REQUEST_TAG = "GET_PAYMENT_TOKEN_REQUEST"
        private const val REMOVE_TOKEN_REQUEST_TAG = "REMOVE_PAYMENT_TOKEN_REQUEST"
    }

    private var paymentViewModel: PaymentOrderViewModel? = null
    private var statusObserver: Observer<PaymentStatus?>? = null
    /**
     * Weak reference so this option does not keep the fragment alive; each method quietly does
     * nothing once the fragment is gone.
     */
    private var fragmentRef = WeakReference(fragment)

    private fun forwardStatus(activity: BaseActivity, paymentStatus: PaymentStatus?) {
        // The view model is scoped to the activity, so any screen of the same activity gets the
        // same PaymentOptionsViewModel; null statuses are not posted.
        val paymentOptionViewModel = ViewModelProvider(activity)
            .get(PaymentOptionsViewModel::class.java)

        // Forward any updated payment statuses, to the payment screen and to the purchase screen
        // (the card payment type's callback)
        paymentStatus?.let { newPaymentStatus ->
            paymentOptionViewModel.postStatus(newPaymentStatus)
            payExCardPaymentType.setPaymentStatus(newPaymentStatus)
            // A card paid with while no card token is held is a new card: its token is fetched
            // and the card stored (TokenRequestCallback).
            if (newPaymentStatus == PaymentStatus.Completed && !payExCardPaymentType.hasCardToken()) requestToken()
        }

    }

    override fun requestToken() {
        val dataProvider = PurchaseDataProvider.asDataProvider()
        // Returns without a request when the fragment is gone or the order has no pspOrderId.
        val currentFragment = fragmentRef.get() ?: return
        dataProvider.purchase(
            this.payExCardPaymentType.getPspOrderId().ifEmpty { null }
                ?: return,
            TokenRequestCallback(currentFragment.activity as BaseActivity),
            GET_TOKEN_REQUEST_TAG
        )
    }

    /**
     * Must run before startPayment or cancelPayment, which do nothing while paymentViewModel is
     * null. The payment runs in its own screen, where the fragment's view is gone, so the status is
     * followed for the activity, from the next status on (not the one an earlier payment left),
     * until the payment ends.
     */
    override fun observeViewModel() {
        val currentFragment = fragmentRef.get()
        val currentActivity = currentFragment?.activity
        if (currentFragment != null && currentActivity != null) {
            val baseActivity = currentActivity as? BaseActivity ?: return

            this.paymentViewModel =
                ViewModelProvider(baseActivity).get(PaymentOrderViewModel::class.java)
            val statuses = paymentViewModel?.paymentStatusLiveData() ?: return
            if (statusObserver != null) return
            var following = false
            val observer = object : Observer<PaymentStatus?> {
                override fun onChanged(value: PaymentStatus?) {
                    if (!following) return
                    // A purchase screen that is gone (its payment left unfinished) follows no more.
                    val screenGone = fragmentRef.get()?.activity == null
                    if (!screenGone) forwardStatus(baseActivity, value)
                    if (screenGone || value == PaymentStatus.Completed || value == PaymentStatus.Cancelled ||
                        value == PaymentStatus.Failed || value is PaymentStatus.Error) {
                        statuses.removeObserver(this)
                        statusObserver = null
                    }
                }
            }
            statusObserver = observer
            statuses.observe(baseActivity, observer)
            following = true
        }
    }

    override fun getCardPaymentType(): PaymentConfig {
        return this.payExCardPaymentType
    }

    override fun cancelPayment() {
        this.paymentViewModel?.cancel()
    }

    override fun startPayment() {
        val currentFragment = fragmentRef.get()
        if (currentFragment != null) {
            paymentViewModel?.startPaymentSession(
                null,
                currentFragment,
                null,
                null,
                null
            )
        }
    }

    /**
     * The result is only logged by RemoveCardCallback; it does not reach the payment screen.
     */
    override fun removeCard() {
        Logger.info(TAG, "Removing card for order")
        val dataProvider = PurchaseDataProvider.asDataProvider()
        if (fragmentRef.get() != null) {
            dataProvider.verify(
                this.payExCardPaymentType.getPspOrderId().ifEmpty { null } ?: return,
                RemoveCardCallback(),
                REMOVE_TOKEN_REQUEST_TAG
            )
        }
    }
}
