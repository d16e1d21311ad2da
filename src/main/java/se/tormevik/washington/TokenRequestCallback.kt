package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.dataprovider.PayExSettingsStore
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.ticket.payment.PaymentOptionsViewModel
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * The card token request of a PayEx order: on success the order's card, as the backend names it, is
 * stored with its token and the activity's payment options are signalled to reload; a failure
 * reaches the payment screen as an error status.
 */
class TokenRequestCallback(private val activity: BaseActivity) : ResultCallback<CardRemovalResult>() {

    private fun viewModel() = ViewModelProvider(activity).get(PaymentOptionsViewModel::class.java)

    override fun onSuccess(result: CardRemovalResult) {
        val cardId = result.cardId
        val maskedPan = result.maskedPan
        if (cardId != null && maskedPan != null) {
            PayExSettingsStore.instance.userToken = result.token
            CardProvider.withInstance { it.addCard(PaymentCardViewModel(cardId, maskedPan, maskedPan, result.expiryDate.orEmpty(), true)) }
        }
        viewModel().fireSignal()
    }

    override fun onError(error: NetworkError<ErrorBody>) {
        Logger.warn(this::class.java.simpleName, "Card token request failed: $error")
        viewModel().postStatus(PaymentStatus.Error(error.body))
    }
}
