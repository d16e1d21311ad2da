package se.tormevik.washington.view

import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.view.model.ErrorBody
import java.io.IOException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Turns what went wrong outside an error answer (an exception, a request error) into the error a
 * ViewCallback shows.
 */
object ErrorMapper {

    /** The status of a failure: no network, network, certificate or (any other) execution error. */
    @JvmStatic
    fun map(throwable: Throwable?): NetworkError<ErrorBody> {
        val status = when (throwable) {
            is UnknownHostException -> ResultStatus.NO_NETWORK_ERROR
            is SSLException -> ResultStatus.CERTIFICATE_ERROR
            is IOException -> ResultStatus.NETWORK_ERROR
            else -> ResultStatus.EXECUTION_ERROR
        }
        return NetworkError(status, null, ErrorBody(throwable?.message), throwable, ErrorDetails(null, null, throwable?.message))
    }

    @JvmStatic
    fun fromThrowable(throwable: Throwable?): NetworkError<ErrorBody> = map(throwable)

    /** A request error as the server's own error data describes it. */
    @JvmStatic
    fun fromErrorData(errorData: ErrorData): NetworkError<ErrorBody> =
        NetworkError(
            ResultStatus.ERROR, null,
            ErrorBody(errorData.message, errorData.messageDetails, errorData.code,
                ErrorBody.ErrorDisplayType.fromHint(errorData.displayHint)),
            null, null
        )
}
