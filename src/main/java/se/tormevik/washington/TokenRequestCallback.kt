package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.ticket.payment.PaymentOptionsViewModel
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody

/**
 * The card token request of a PayEx order: on success the activity's payment options are signalled
 * to reload (the card is stored); a failure reaches the payment screen as an error status.
 */
class TokenRequestCallback(private val activity: BaseActivity) : ResultCallback<CardRemovalResult>() {

    private fun viewModel() = ViewModelProvider(activity).get(PaymentOptionsViewModel::class.java)

    override fun onSuccess(result: CardRemovalResult) {
        viewModel().fireSignal()
    }

    override fun onError(error: NetworkError<ErrorBody>) {
        Logger.warn(this::class.java.simpleName, "Card token request failed: $error")
        viewModel().postStatus(PaymentStatus.Error(error.body))
    }
}
