package se.tormevik.utilities.net

/** An error that the server described in its answer. */
data class ErrorData(
    val code: String? = null,
    val message: String? = null,
    val messageDetails: String? = null,
    val recoverable: Boolean = false,
    val displayHint: String? = null
)
