package se.tormevik.utilities.net

/** What is known about a failed connection: where it went and what the server said, if anything. */
data class ErrorDetails(
    val url: String? = null,
    val httpCode: Int? = null,
    val message: String? = null
)
