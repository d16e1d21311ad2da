/*
 * Holds one log entry's message, optional details and level string.
 */
package se.tormevik.washington.data.model

data class BackendLoggerBody(
    val message: String,
    val details: String?,
    val level: String
)
