package se.tormevik.washington.net.result

import se.tormevik.washington.data.dataprovider.ApiResult

/** Hears the outcome of a request as one ApiResult. */
interface NetworkResultCallback<T> {
    fun onResult(result: ApiResult<T>)
}
