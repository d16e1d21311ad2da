package se.tormevik.utilities.net

/** The state of a request's result. */
enum class ResultStatus {
    NETWORK_ERROR,
    ERROR,
    SUCCESS,
    LOADING,
    INITIAL,
    NO_NETWORK_ERROR,
    EXECUTION_ERROR,
    CERTIFICATE_ERROR,
    USER_LOGGED_OUT
}
