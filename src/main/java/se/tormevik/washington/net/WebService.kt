package se.tormevik.washington.net

import com.google.gson.Gson
import response.ResponseCache
import response.TypeKey
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.utilities.net.RequestUrl
import se.tormevik.washington.data.model.CardRemovalResult
import stopareas.StopAreasDataModel

/**
 * The callback-style calls of WashingtonDataProvider: push token upload, following deviation tags,
 * stop-area search, remote log lines and app operations, each on BackendApi2.
 */
class WebService(
    private val backendApi: () -> BackendApi2,
    private val registrationId: () -> String
) {
    private val gson = Gson()

    private fun url(path: String) = RequestUrl(backendApi().getBaseUrl() + path)

    /** A new request under this tag supersedes the earlier ones: those still running are cancelled. */
    fun cancelPending(requestObject: Any?) {
        backendApi().cancel(requestObject)
    }

    fun registerFirebaseToken(token: String, callback: NetworkCallback<CardRemovalResult>) {
        backendApi().sendRequest(
            url("v1/Application/${registrationId()}/PushToken"), null, gson.toJson(mapOf("token" to token)),
            callback, ResponseCache(TypeKey(CardRemovalResult::class.java)), null, HttpRequest.HttpMethod.POST
        )
    }

    fun followUnfollowDeviation(json: String, callback: NetworkCallback<CardRemovalResult>, tag: Any?) {
        backendApi().sendRequest(
            url("v1/Deviations/Follow"), null, json,
            callback, ResponseCache(TypeKey(CardRemovalResult::class.java)), tag, HttpRequest.HttpMethod.POST
        )
    }

    fun fetchStopAreas(name: String, callback: NetworkCallback<StopAreasDataModel>, tag: Any?) {
        backendApi().sendRequest(
            url("v2/StopAreas"), mapOf("name" to name), null,
            callback, ResponseCache(TypeKey(StopAreasDataModel::class.java)), tag, HttpRequest.HttpMethod.GET
        )
    }

    /** A log line for the backend (no answer is awaited). */
    fun sendLog(json: String, code: Int?) {
        backendApi().sendRequest(
            url("v1/Log"), code?.let { mapOf("code" to it.toString()) }, json,
            Unit, ResponseCache(TypeKey(CardRemovalResult::class.java)), null, HttpRequest.HttpMethod.POST
        )
    }

    /** Reports an operation of the app (no answer is awaited). */
    fun performOperation(operation: String, requestObject: Any) {
        backendApi().sendRequest(
            url("v1/Application/${registrationId()}/Operation"), null, gson.toJson(mapOf("operation" to operation)),
            Unit, ResponseCache(TypeKey(CardRemovalResult::class.java)), requestObject, HttpRequest.HttpMethod.POST
        )
    }
}
