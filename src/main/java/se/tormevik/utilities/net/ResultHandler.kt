package se.tormevik.utilities.net

/**
 * Receives the outcome of one request: its result of type [R], an error the server described
 * ([ErrorData]), or a failed request whose error body is of type [E].
 */
abstract class ResultHandler<R, E> {

    abstract fun onSuccess(result: R)

    abstract fun onErrorData(errorData: ErrorData)

    abstract fun onNetworkError(error: NetworkError<E>)

    /** The error that a successful answer may carry; none by default. */
    open fun getError(result: R): E? = null
}
