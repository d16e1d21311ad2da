package se.tormevik.washington.numberregistration

import app.convert.RequestState
import com.google.gson.Gson
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.RegistrationResponse
import se.tormevik.washington.data.model.purchase.RegistrationSubmitResponse
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.net.PurchaseApi
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.BookingResult
import se.tormevik.washington.view.model.ReceiptList

/**
 * The mobile-number registration of the backend (PurchaseApi, v1/Registration): start it for a
 * number (the backend sends a 4-digit code by SMS) and confirm it with that code. Answers reach
 * the [ResultCallback] on the main thread, error answers with the backend's error as ErrorBody.
 */
class RegistrationService(private val purchaseApi: () -> PurchaseApi) {
    private val gson = Gson()
    private val errorConverter = RequestState()

    /** [didntReceiveCode] asks for the code again for the same number. */
    fun startRegistration(number: String, didntReceiveCode: Boolean, callback: ResultCallback<BookingResult>, tag: Any?) =
        purchaseApi().startRegistration(
            gson.toJson(mapOf("mobileNumber" to number)), didntReceiveCode,
            Forward<RegistrationSubmitResponse, BookingResult>(callback) { BookingResult(it.normalizedNumber, it.id) }, tag
        )

    fun validateCode(registrationId: Long, number: String, code: String, callback: ResultCallback<ReceiptList>, tag: Any?) =
        purchaseApi().verifyRegistration(
            registrationId, code,
            Forward<RegistrationResponse, ReceiptList>(callback) { ReceiptList(it.normalizedNumber ?: number, it.confirmedUserDataId) }, tag
        )

    fun cancelRequest(tag: Any?) = purchaseApi().cancelPending(tag)

    /** Hands the backend's answer on, converted; its error as the ErrorBody the views show. */
    private inner class Forward<R, T>(
        private val callback: ResultCallback<T>,
        private val convert: (R) -> T
    ) : NetworkResultHandler<R>() {
        override fun onSuccess(result: R) = callback.onSuccess(convert(result))

        override fun onCompleted() {}

        override fun onError(errorDataModel: ErrorDataModel) =
            callback.onError(NetworkError(null, null, errorConverter.convert(errorDataModel), null, null, null))

        override fun onErrorData(errorData: ErrorData) = callback.onRequestError(errorData)

        override fun onNetworkError(error: NetworkError<ErrorDataModel>) =
            callback.onError(
                NetworkError(error.code, error.message, error.body?.let { errorConverter.convert(it) }, error.url,
                    error.headers, error.timestamp, error.resultStatus, error.cause, error.errorDetails)
            )
    }
}
