package se.tormevik.washington.net

import se.tormevik.utilities.net.HttpRequest

/**
 * The message queue's view of the backend: one stored message out, true when the backend took it.
 */
class BackendApiWrapper(private val backendApi: BackendApi2) {
    suspend fun send(url: String, method: HttpRequest.HttpMethod, payload: String?): Boolean =
        backendApi.sendMessage(url, method, payload)
}
