/*
 * Turns a NetworkError into either a displayable ErrorBody or an ApiResult, branching on its
 * ResultStatus. The UI mapper prefers the server's error body, and otherwise builds a message for
 * each status. The ApiResult mapper passes on the cause for transport failures.
 */
package se.tormevik.washington.utils

import android.content.Context
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.view.model.ErrorBody

fun NetworkError<ErrorBody>.toUiState(context: Context): ErrorBody {
    // A non-null errorResponse wins for every status, so the when runs only when no server body
    // arrived.
    return errorResponse ?: when (resultStatus) {
        ResultStatus.NETWORK_ERROR -> ErrorBody.getNetworkError(context)
        ResultStatus.ERROR -> errorResponse ?: ErrorBody.getDefaultError()
        ResultStatus.SUCCESS -> ErrorBody.getDefaultError()
        ResultStatus.LOADING -> ErrorBody.getDefaultError()
        ResultStatus.INITIAL -> ErrorBody.getDefaultError()
        ResultStatus.NO_NETWORK_ERROR -> ErrorBody.getNoNetworkError(context)
        ResultStatus.EXECUTION_ERROR -> ErrorBody.getExecutionError(context)
        ResultStatus.CERTIFICATE_ERROR -> ErrorBody.getCertificateError(context)
        ResultStatus.USER_LOGGED_OUT -> ErrorBody.getUserLoggedOutError(context)
        // A missing status gets the default body rather than failing.
        null -> ErrorBody.getDefaultError()
    }
}

fun <T> NetworkError<ErrorBody>.toResourceWrapper(): ApiResult<T> {
    return when (this.resultStatus) {
        ResultStatus.NETWORK_ERROR -> {
            ApiResult.networkError(this.cause)
        }
        ResultStatus.ERROR -> {
            // ERROR is the one branch that carries an ErrorBody instead of the cause.
            ApiResult.error(
                errorResponse ?: ErrorBody.getDefaultError()
            )
        }
        ResultStatus.NO_NETWORK_ERROR -> {
            ApiResult.noNetworkError(this.cause)
        }
        ResultStatus.EXECUTION_ERROR -> {
            ApiResult.executionError(this.cause)
        }
        ResultStatus.CERTIFICATE_ERROR -> {
            ApiResult.certificateError(this.cause)
        }
        ResultStatus.USER_LOGGED_OUT -> {
            ApiResult.userLoggedOut()
        }
        else -> {
            // SUCCESS, LOADING, INITIAL and a null status land here, so callers must pass only
            // failure statuses.
            throw UnsupportedOperationException("This method cannot be used on ${this.resultStatus}")
        }
    }
}
