package se.tormevik.washington.net

import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.ErrorDataModel

/**
 * Callback of one BackendApi2 request: the parsed result, an error the answer carried
 * ([onNetworkError] with its ErrorDataModel), an error answer ([onError]) or a request error.
 * It is a [NetworkResultHandler] too (the same events under the handler's names, so PurchaseApi takes
 * either kind): the handler's onError(ErrorDataModel) is this callback's onNetworkError, the handler's
 * onNetworkError(NetworkError) is this callback's onError, or a request error when no answer came.
 */
@Deprecated("Use the coroutine repositories")
abstract class NetworkCallback<T>(protected val appSecurityManager: AppSecurityManager?) : NetworkResultHandler<T>() {
    abstract override fun onSuccess(result: T)
    open fun retry() {}
    abstract fun onRequestError(errorData: ErrorData)
    abstract fun onNetworkError(errorDataModel: ErrorDataModel)
    abstract fun onError(error: NetworkError<ErrorDataModel>)

    override fun onCompleted() {}

    override fun onError(errorDataModel: ErrorDataModel) = onNetworkError(errorDataModel)

    override fun onErrorData(errorData: ErrorData) = onRequestError(errorData)

    override fun onNetworkError(error: NetworkError<ErrorDataModel>) {
        if (error.code == null) onRequestError(ErrorData(error.resultStatus?.name, error.message))
        else onError(error)
    }
}
