package se.tormevik.washington.messagequeue

import se.tormevik.utilities.net.HttpRequest

/**
 * One message waiting to be sent: where, how and what.
 */
data class QueuedMessage(
    val url: String,
    val method: HttpRequest.HttpMethod,
    val payload: String
)
