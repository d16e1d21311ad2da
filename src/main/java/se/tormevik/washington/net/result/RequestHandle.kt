package se.tormevik.washington.net.result

import se.tormevik.washington.data.dataprovider.ApiResult

/**
 * Runs two requests side by side and hands both results to [callback] as one pair once both are in,
 * or the first error. After [cancel] the callback hears nothing.
 */
class RequestHandle<A, B>(
    private val first: NetworkRequest<A>,
    private val second: NetworkRequest<B>,
    private val callback: NetworkResultCallback<Pair<A, B>>
) {
    @Volatile
    private var done = false

    fun start() {
        first.listener = ::check
        second.listener = ::check
        if (first.outcome == null) first.onRetry()
        if (second.outcome == null) second.onRetry()
        check()
    }

    fun cancel() {
        done = true
        first.onCancel()
        second.onCancel()
    }

    @Synchronized
    private fun check() {
        if (done) return
        val a = first.outcome
        val b = second.outcome
        val failed = listOfNotNull(a, b).firstOrNull { !it.isSuccess() }
        when {
            failed != null -> {
                done = true
                callback.onResult(ApiResult.error(failed.errorViewModel))
            }
            a != null && b != null -> {
                done = true
                @Suppress("UNCHECKED_CAST")
                callback.onResult(ApiResult.success(Pair(a.data as A, b.data as B)))
            }
        }
    }
}
