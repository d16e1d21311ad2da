/*
 * Models every state of an API call as a sealed hierarchy: initial, loading and success carry
 * optional or required data, and each error subclass carries a ResultStatus, an ErrorBody for
 * display and sometimes a throwable or error details. Companion factories build each variant,
 * handleData and suspendHandleData route a result to a data or error callback, and map changes the
 * data type while keeping the variant. Error variants build their ErrorBody from the shared
 * Android context.
 */
package se.tormevik.washington.data.dataprovider

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.ErrorCode

/**
 * API loading result model with [InitialResult], [LoadingResult], [SuccessResult]
 * and [ErrorResult] with subclasses for generic, execution, network, no network,
 * certificate and logged out errors.
 */
public sealed class ApiResult<T> : BaseResult<T>() {
    /**
     * Read from ServiceLocator each time any result is constructed, so ServiceLocator.context must
     * be set before the first result is created; error subclasses pass it to the ErrorBody
     * builders.
     */
    protected val context: Context = ServiceLocator.context

    companion object {
        /**
         * Short form of the generic error: code 0 and no payload.
         */
        @JvmStatic
        public fun <T> error(errorViewModel: ErrorBody): ApiResult<T> =
            error(0, errorViewModel, null)

        @JvmStatic
        public fun <T> error(
            code: Int,
            error: ErrorBody,
            payload: Any?
        ): ApiResult<T> = GenericErrorResult(code, error, payload)

        /**
         * Execution error with no throwable attached.
         */
        @JvmStatic
        public fun <T> executionError(): ApiResult<T> = ExecutionErrorResult(null)

        @JvmStatic
        public fun <T> executionError(throwable: Throwable?): ApiResult<T> =
            ExecutionErrorResult(throwable)

        /**
         * Both initial and loading default to null data, which map keeps as null without calling
         * convert.
         */
        @JvmStatic
        public fun <T> initial(value: T? = null): ApiResult<T> =
            InitialResult(value)

        @JvmStatic
        public fun <T> loading(value: T? = null): ApiResult<T> =
            LoadingResult(value)

        /**
         * This and the single-argument networkError and noNetworkError factories leave errorInfo
         * null.
         */
        @JvmStatic
        public fun <T> certificateError(throwable: Throwable?): ApiResult<T> =
            CertificateErrorResult(null, throwable)

        @JvmStatic
        public fun <T> networkError(throwable: Throwable?): ApiResult<T> =
            NetworkErrorResult(null, throwable)

        @JvmStatic
        public fun <T> networkError(
            errorInfo: ErrorDetails?,
            throwable: Throwable?
        ): ApiResult<T> =
            NetworkErrorResult(errorInfo, throwable)

        @JvmStatic
        public fun <T> noNetworkError(throwable: Throwable?): ApiResult<T> =
            NoNetworkErrorResult(null, throwable)

        @JvmStatic
        public fun <T> success(value: T): ApiResult<T> = SuccessResult(value)

        /** A successful result of [value], under the name the offer view models use. */
        @JvmStatic
        public fun <T> of(value: T): ApiResult<T> = success(value)

        /**
         * Builds a logged-out result with no loginInfo.
         */
        @JvmStatic
        public fun <T> userLoggedOut(): ApiResult<T> = UserLoggedOutResult(null)

        /** The account has no registered mobile number (ErrorCode.MOBILE_NUMBER_NOT_REGISTERED). */
        @JvmStatic
        public fun <T> mobileNumberNotRegistered(): ApiResult<T> =
            error(ErrorBody(null, errorCode = ErrorCode.MOBILE_NUMBER_NOT_REGISTERED.errorCode, displayType = ErrorBody.ErrorDisplayType.NONE))
    }

    /**
     * Handle result delegates to target methods (lambda/fcnRef) based on status
     * @param errorCallback is invoked for every status other than SUCCESS and LOADING
     * @param dataCallback is only invoked if Status == SUCCESS and Data NOT NULL
     */

    public suspend fun suspendHandleData(errorCallback: (ErrorBody, ResultStatus) -> Unit = { _, _ -> },
                                         dataCallback: suspend (T) -> Unit = { }) {
        // A success with null data reaches neither callback; it is only logged.
        if (isSuccess()) {
            data?.let { data ->
                dataCallback.invoke(data)
            } ?: Logger.e(ApiResult::class.java.simpleName, "Successful network call, but the data was null.")
        } else if (!isLoading()) {
            // Reached for INITIAL as well as every error status, so an InitialResult calls
            // errorCallback with ErrorBody.noError() and ResultStatus.INITIAL.
            errorCallback(errorViewModel, status)
        }
    }

    /**
     * Same routing as suspendHandleData, for callers outside a coroutine.
     */
    public fun handleData(errorCallback: (ErrorBody, ResultStatus) -> Unit = { _, _ -> },
                          dataCallback: (T) -> Unit = { }) {
        if (isSuccess()) {
            data?.let { data ->
                dataCallback.invoke(data)
            } ?: Logger.e(ApiResult::class.java.simpleName, "Successful network call, but the data was null.")
        } else if (!isLoading()) {
            errorCallback(errorViewModel, status)
        }
    }

    /**
     * Error variants rebuild the same error under the new type without calling convert; only
     * data-carrying variants convert their value.
     */
    public abstract fun <R> map(convert: (T) -> R): ApiResult<R>

    /** [map] under the name the offer view models use. */
    public fun <R> mapData(convert: (T) -> R): ApiResult<R> = map(convert)

    /** The data, as the offer view models read it. */
    public fun data(): T? = data

    /**
     * A type check rather than a status check, so every ErrorResult subclass counts, including
     * logged-out, no-network and certificate results.
     */
    public fun isError(): Boolean = this is ErrorResult<*>
    public fun isSuccess(): Boolean = status.equals(ResultStatus.SUCCESS)
    public fun isLoading(): Boolean = status.equals(ResultStatus.LOADING)
    /**
     * True for a result that has succeeded or not yet started, false while loading or on any
     * error.
     */
    public fun isSuccessOrInitial(): Boolean =
        status.equals(ResultStatus.SUCCESS) || status.equals(ResultStatus.INITIAL)
    public fun isUserLoggedOut(): Boolean = status.equals(ResultStatus.USER_LOGGED_OUT)
    /**
     * Set per variant: true for success, network and no-network errors; false for initial,
     * loading, execution, certificate and logged-out; generic errors take it from their ErrorBody.
     */
    public abstract val hasValue: Boolean

    /**
     * Base for all error variants; subclasses override status and, except the generic error, the
     * ErrorBody.
     */
    abstract class ErrorResult<T> : ApiResult<T>() {
        override var data: T? = null
        override val status: ResultStatus = ResultStatus.ERROR
        /**
         * Used by GenericErrorResult, which does not override hasValue, so it depends on the
         * ErrorBody that was passed in.
         */
        override val hasValue: Boolean
            get() = errorViewModel.hasData
    }

    /* GENERIC ERROR */
    class GenericErrorResult<T>(
        val code: Int,
        _errorViewModel: ErrorBody,
        val payload: Any?
    ) : ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.ERROR
        /**
         * Stores the given ErrorBody, unlike the other error variants, which build their own.
         */
        override val errorViewModel: ErrorBody = _errorViewModel

        /**
         * Code, ErrorBody and payload carry over unchanged to the new result.
         */
        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            GenericErrorResult(code, errorViewModel, payload)
    }
    /* EXECUTION ERROR */
    class ExecutionErrorResult<T>(override val throwable: Throwable?) :
        ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.EXECUTION_ERROR
        override val hasValue: Boolean = false
        /**
         * Built once at construction, whereas the network, certificate, no-network and logged-out
         * variants build a new ErrorBody on every read.
         */
        override val errorViewModel: ErrorBody = ErrorBody.executionError(context)

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            ExecutionErrorResult(throwable)
    }
    /* DATA AVAILABILITY */
    public class InitialResult<T>(public override val data: T? = null) :
        ApiResult<T>() {
        override val status: ResultStatus = ResultStatus.INITIAL
        override val hasValue: Boolean = false
        override val errorViewModel: ErrorBody get() = ErrorBody.noError()

        /**
         * Example: InitialResult(2).map { it * 10 } gives InitialResult(20);
         * InitialResult(null).map { … } gives InitialResult(null) without calling convert.
         */
        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            data?.let { InitialResult(convert(it)) } ?: InitialResult(null)
    }

    public class LoadingResult<T>(public override val data: T? = null) :
        ApiResult<T>() {
        override val status: ResultStatus = ResultStatus.LOADING
        override val hasValue: Boolean = false
        override val errorViewModel: ErrorBody get() = ErrorBody.noError()

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            data?.let { LoadingResult(convert(it)) } ?: LoadingResult(null)
    }

    public class SuccessResult<T>(public override val data: T) :
        ApiResult<T>() {
        override val status: ResultStatus = ResultStatus.SUCCESS
        override val hasValue: Boolean = true
        override val errorViewModel: ErrorBody get() = ErrorBody.noError()

        /**
         * Always calls convert, since a success holds non-null-typed data.
         */
        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            SuccessResult(convert(data))
    }
    /* ERROR SUBTYPES */
    public class NetworkErrorResult<T>(
        public val errorInfo: ErrorDetails?,
        public override val throwable: Throwable?
    ) :
        ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.NETWORK_ERROR
        /**
         * Reports a value even though data is always null here.
         */
        override val hasValue: Boolean = true
        /**
         * A getter, so each read calls ErrorBody.networkError(context) again.
         */
        override val errorViewModel: ErrorBody get() = ErrorBody.networkError(context)

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            NetworkErrorResult(errorInfo, throwable)
    }
    /* ERROR SUBTYPES */
    public class CertificateErrorResult<T>(
        public val errorInfo: ErrorDetails?,
        public override val throwable: Throwable?
    ) :
        ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.CERTIFICATE_ERROR
        override val hasValue: Boolean = false
        override val errorViewModel: ErrorBody get() = ErrorBody.certificateError(context)

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            CertificateErrorResult(errorInfo, throwable)
    }

    public class NoNetworkErrorResult<T>(
        public val errorInfo: ErrorDetails?,
        public override val throwable: Throwable?
    ) :
        ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.NO_NETWORK_ERROR
        /**
         * Like the network error, it reports a value while holding no data.
         */
        override val hasValue: Boolean = true
        override val errorViewModel: ErrorBody
            get() = ErrorBody.noNetworkError(context)

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            NoNetworkErrorResult(errorInfo, throwable)
    }

    /* ERROR SUBTYPES */
    public class UserLoggedOutResult<T>(public val loginInfo: ErrorData?) :
        ErrorResult<T>() {

        override var data: T? = null
        override val status: ResultStatus = ResultStatus.USER_LOGGED_OUT
        /**
         * Declared var, so it can be reassigned after construction, unlike the vals in the other
         * variants.
         */
        override var hasValue: Boolean = false
        override val errorViewModel: ErrorBody get() = ErrorBody.userLoggedOut(context)

        override fun <R> map(convert: (T) -> R): ApiResult<R> =
            UserLoggedOutResult(loginInfo)
    }

    /**
     * If reading errorViewModel throws IllegalStateException, the result counts as not inline
     * instead of propagating the exception.
     */
    public fun isInlineError(): Boolean = try {
        errorViewModel.displayType == ErrorBody.ErrorDisplayType.INLINE
    } catch (e: IllegalStateException) { false }

    /**
     * Matches what mobileNumberNotRegistered() builds: it must be an error result and its
     * ErrorBody code must equal the MOBILE_NUMBER_NOT_REGISTERED code; a success with the same
     * code would not count.
     */
    public fun isMobileNumberNotRegistered(): Boolean =
        if (isError() && (errorViewModel.errorCode ?: "") == ErrorCode.MOBILE_NUMBER_NOT_REGISTERED.errorCode) {
            true
        } else {
            false
        }
}
