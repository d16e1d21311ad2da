/*
 * Turns each outcome of a purchase verification request into one of the three VerificationListener
 * calls. Success hands over the model unchanged. Server errors in either error shape become an
 * ErrorBody from their first message, details and code.
 */
package se.tormevik.washington.status

import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.view.model.ErrorBody
import verification.model.VerifyPurchaseModel

/**
 * Passes the answer of a verification request on to a [VerificationListener]: the model when it
 * arrives, the server's error, or the user being logged out.
 */
class StatusCallbackAdapter(
    private val listener: VerificationListener<VerifyPurchaseModel>
) : NetworkResultHandler<VerifyPurchaseModel>() {

    override fun onSuccess(result: VerifyPurchaseModel) = listener.onVerificationFinished(result)

    /**
     * Nothing is reported on completion; the listener hears only from the success and error
     * handlers.
     */
    override fun onCompleted() {}

    override fun onError(errorDataModel: ErrorDataModel) =
        listener.onVerificationFailed(
            ErrorBody(errorDataModel.firstMessage, errorDataModel.firstMessageDetails, errorDataModel.code)
        )

    override fun onErrorData(errorData: ErrorData) =
        listener.onVerificationFailed(ErrorBody(errorData.message, errorData.messageDetails, errorData.code))

    /**
     * A logged-out status is the only network error reported separately. Any other error passes
     * its body as an ErrorBody, or null when there is no body, so listeners must accept a null
     * error.
     */
    override fun onNetworkError(error: NetworkError<ErrorDataModel>) {
        if (error.resultStatus == ResultStatus.USER_LOGGED_OUT) {
            listener.onUserLoggedOut()
        } else {
            val body = error.body
            listener.onVerificationFailed(
                body?.let { ErrorBody(it.firstMessage, it.firstMessageDetails, it.code) }
            )
        }
    }
}
