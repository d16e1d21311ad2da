package se.tormevik.washington.view

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import se.tormevik.washington.data.dataprovider.ApiResult

/**
 * Drives a [ProgressIndicator] from load results: loading shows the spinner with [message] (for
 * at least [minLoadingTime] ms), success hides it, an error shows the error with a retry that
 * runs the retry action or the refresh listener.
 */
open class LoadingController @JvmOverloads constructor(
    private val indicator: ProgressIndicator,
    private val message: String? = null,
    private val minLoadingTime: Long = 0,
    private val maxLoadingTime: Long = 0,
    retryCallback: ListItem? = null,
) {
    private var retryAction: ListItem? = retryCallback
    private var refreshListener: RefreshListener? = null
    private var loadingStarted = 0L
    private val handler = Handler(Looper.getMainLooper())

    init {
        indicator.setCallback { retry() }
    }

    fun setRetryAction(item: ListItem?) {
        retryAction = item
    }

    /** Shows loading now; a retry after an error calls [listener]. */
    fun startLoading(listener: RefreshListener?) {
        refreshListener = listener
        handler.removeCallbacksAndMessages(null)
        showLoading()
    }

    fun handleResult(result: Any?) = update(result)

    /** Shows the state of [result] (an [ApiResult], or anything [ProgressIndicator.setState] takes). */
    fun update(result: Any?) {
        handler.removeCallbacksAndMessages(null)
        val isLoading = (result as? ApiResult<*>)?.isLoading() == true || result == true
        if (isLoading) {
            showLoading()
            return
        }
        val remaining = minLoadingTime - (SystemClock.uptimeMillis() - loadingStarted)
        if (indicator.state == ProgressIndicator.State.LOADING && remaining > 0) {
            handler.postDelayed({ indicator.setState(result) }, remaining)
        } else {
            indicator.setState(result)
        }
    }

    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        indicator.showDone()
    }

    private fun showLoading() {
        loadingStarted = SystemClock.uptimeMillis()
        indicator.showLoading(message)
        if (maxLoadingTime > 0) {
            handler.postDelayed({
                if (indicator.state == ProgressIndicator.State.LOADING) indicator.showError(null, null)
            }, maxLoadingTime)
        }
    }

    private fun retry() {
        val action = retryAction
        val listener = refreshListener
        showLoading()
        when {
            action != null -> action.retry()
            listener != null -> listener.onRefresh()
        }
    }
}

/** The ticket configurator's name for the same controller. */
typealias ProgressController = LoadingController
