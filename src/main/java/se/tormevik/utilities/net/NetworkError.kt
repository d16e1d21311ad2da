package se.tormevik.utilities.net

/**
 * A failed request: either an HTTP error answer (code, message, error body of type [T], url,
 * headers and time), or a failure described by its [resultStatus], cause and details.
 */
class NetworkError<T>(
    val code: Int?,
    val message: String?,
    val body: T?,
    val url: String?,
    val headers: Map<String, String>?,
    val timestamp: Long?,
    val resultStatus: ResultStatus?,
    val cause: Throwable?,
    val errorDetails: ErrorDetails?
) {
    /** An HTTP error answer; its status is [ResultStatus.ERROR]. */
    constructor(
        code: Int?,
        message: String?,
        body: T?,
        url: String?,
        headers: Map<String, String>?,
        timestamp: Long?
    ) : this(code, message, body, url, headers, timestamp, ResultStatus.ERROR, null, null)

    /** A failure of the given status. */
    constructor(
        resultStatus: ResultStatus,
        code: Int?,
        body: T?,
        cause: Throwable?,
        errorDetails: ErrorDetails?
    ) : this(code, cause?.message, body, null, null, System.currentTimeMillis(), resultStatus, cause, errorDetails)

    /** The error body that the server sent. */
    val errorResponse: T? get() = body

    override fun toString(): String =
        "NetworkError(status=$resultStatus, code=$code, message=$message, url=$url, body=$body)"
}
