package se.tormevik.washington.net

import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.ErrorDataModel

/**
 * Callback of one BackendApi2 request: the parsed result, an error the answer carried
 * ([onNetworkError] with its ErrorDataModel), an error answer ([onError]) or a request error.
 */
@Deprecated("Use the coroutine repositories")
abstract class NetworkCallback<T>(protected val appSecurityManager: AppSecurityManager?) {
    abstract fun onSuccess(result: T)
    open fun retry() {}
    abstract fun onRequestError(errorData: ErrorData)
    abstract fun onNetworkError(errorDataModel: ErrorDataModel)
    abstract fun onError(error: NetworkError<ErrorDataModel>)
}
