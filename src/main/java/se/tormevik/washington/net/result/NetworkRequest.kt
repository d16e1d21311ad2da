package se.tormevik.washington.net.result

import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody

/**
 * One request of a [RequestHandle]: [onRetry] sends it (with this request as its callback), [onCancel]
 * stops it. Its outcome is kept until the handle reads it; [success] gives one already answered.
 */
abstract class NetworkRequest<T> : ResultCallback<T>() {

    @Volatile
    var outcome: ApiResult<T>? = null
        internal set

    internal var listener: (() -> Unit)? = null

    abstract fun onCancel()

    abstract fun onRetry()

    override fun onSuccess(result: T) = finish(ApiResult.success(result))

    override fun onError(error: NetworkError<ErrorBody>) =
        finish(ApiResult.error(error.code ?: 0, error.body ?: ErrorBody(error.message), error.errorDetails))

    private fun finish(result: ApiResult<T>) {
        outcome = result
        listener?.invoke()
    }

    companion object {
        @JvmStatic
        fun <T> success(value: T?): NetworkRequest<T> = object : NetworkRequest<T>() {
            override fun onCancel() {}
            override fun onRetry() {}
        }.also {
            @Suppress("UNCHECKED_CAST")
            it.outcome = ApiResult.success(value as T)
        }
    }
}
