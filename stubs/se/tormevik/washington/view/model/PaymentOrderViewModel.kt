// Stand-in for the Swedbank Pay (PayEx) Android SDK's payment view model: the SDK is not served
// here, so no provider payment page opens. A started payment session answers unpaid (the order stays
// in progress) until a test's own call to pay() completes it; cancel() answers cancelled.
package se.tormevik.washington.view.model

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.tormevik.washington.ticket.payment.PaymentStatus

class PaymentOrderViewModel : ViewModel() {

    private val status = MutableLiveData<PaymentStatus?>()

    /** The payment order the last session was started for, in the fragment it runs in. */
    var sessionFragment: Fragment? = null
        private set

    fun paymentStatusLiveData(): LiveData<PaymentStatus?> = status

    /** Opens the provider's payment session in [fragment]: unpaid, so it stays in progress. */
    fun startPaymentSession(
        configuration: Any?,
        fragment: Fragment,
        paymentOrder: Any?,
        consumer: Any?,
        style: Any?
    ) {
        sessionFragment = fragment
        status.value = PaymentStatus.Processing
    }

    fun cancel() {
        sessionFragment = null
        status.value = PaymentStatus.Cancelled
    }

    /** A test's own call: the provider reports the open order paid. */
    fun pay() {
        if (sessionFragment != null) status.value = PaymentStatus.Completed
    }
}
