/*
 * Three public entry points (sendRequest, sendPurchaseRequest and sendVerificationRequest) lead
 * into send, which builds an OkHttp request with buildRequest and enqueues it. On OkHttp's
 * callback thread, send reads the body and turns it into a result or a NetworkError; succeeded and
 * failed are then posted to the main looper through deliver. Tagged calls are kept in the calls
 * map from enqueue until their callback runs, so cancel can stop them, and a cancelled call
 * delivers nothing. sendMessage uses the same request building but suspends for a plain yes or no,
 * with no tag, no parsing and no callback.
 */
package se.tormevik.washington.net

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import response.ResponseCache
import response.TypeKey
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestUrl
import se.tormevik.utilities.net.ResultHandler
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.data.model.AreasResponse
import se.tormevik.washington.data.model.CutCircle
import se.tormevik.washington.data.model.ErrorDataModel
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume

/**
 * The callback-style backend client (PurchaseApi, WashingtonDataProvider, the message queue): it
 * sends JSON requests to the base URL with the default headers, parses the answer with Gson into
 * the cache's type and hands it to the callback on the main thread. A callback is a
 * [NetworkResultHandler] (a [NetworkCallback] is one) or a [ResultHandler]; both hear of error answers as a
 * [NetworkError] carrying the backend's [ErrorDataModel]; any other callback (fire and forget) hears nothing.
 */
open class BackendApi2(
    private val client: OkHttpClient,
    private val baseUrl: () -> String,
    private val defaultHeaders: () -> Map<String, String>
) {
    /**
     * One Gson instance is shared by every response; it parses into the Type that each request's
     * cache supplies.
     */
    private val gson = Gson()
    /**
     * Maps a tag to its calls still in flight; the lists are copy-on-write because OkHttp threads
     * remove calls while cancel may be iterating.
     */
    private val calls = ConcurrentHashMap<Any, MutableList<Call>>()
    /**
     * Bound to the main looper, so every callback method runs on the main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /** The base URL, ending in "/". */
    fun getBaseUrl(): String = baseUrl()

    /** A mutable copy of the headers every request carries. */
    fun getDefaultHeaders(): LinkedHashMap<String, String> = LinkedHashMap(defaultHeaders())

    /**
     * Plain requests always carry the current default headers.
     */
    fun <T> sendRequest(url: RequestUrl, query: Map<String, String>?, body: String?, callback: Any,
                        cache: ResponseCache<T>, tag: Any?, method: HttpRequest.HttpMethod) =
        send(url, getDefaultHeaders(), query, body, callback, cache, tag, method)

    /**
     * A non-null header map replaces the default headers entirely rather than adding to them.
     */
    fun <T> sendPurchaseRequest(url: RequestUrl, headers: Map<String, String>?, query: Map<String, String>?, body: String?,
                                callback: Any, cache: ResponseCache<T>, tag: Any?, method: HttpRequest.HttpMethod) =
        send(url, headers ?: getDefaultHeaders(), query, body, callback, cache, tag, method)

    /**
     * Handles headers exactly as sendPurchaseRequest does.
     */
    fun <T> sendVerificationRequest(url: RequestUrl, headers: Map<String, String>?, query: Map<String, String>?, body: String?,
                                    callback: Any, cache: ResponseCache<T>, tag: Any?, method: HttpRequest.HttpMethod) =
        send(url, headers ?: getDefaultHeaders(), query, body, callback, cache, tag, method)

    /** The polygons of ticket areas: {"areas":[{id, geometry}]} -> AreasResponse. */
    fun postAreas(json: String, callback: Any, tag: Any?) =
        sendRequest(RequestUrl(getBaseUrl() + "v1/Areas"), null, json, callback,
            ResponseCache(TypeKey(AreasResponse::class.java)), tag, HttpRequest.HttpMethod.POST)

    /** A travel area circle cut to the zones: {"circle": TravelAreaCircle} -> CutCircle. */
    fun postCircle(json: String, callback: Any, tag: Any?) =
        sendRequest(RequestUrl(getBaseUrl() + "v1/Areas/Circle"), null, json, callback,
            ResponseCache(TypeKey(CutCircle::class.java)), tag, HttpRequest.HttpMethod.POST)

    /** Cancels every request sent with this tag; their callbacks are not called. */
    fun cancel(tag: Any?) {
        // Untagged calls are never stored, so they cannot be cancelled.
        if (tag == null) return
        // Removing the entry first means calls that finish later find no list in forget; each
        // cancelled call then stops delivery at its isCanceled check.
        calls.remove(tag)?.forEach { it.cancel() }
    }

    /** Sends a stored message (queue) and tells whether the backend took it. */
    suspend fun sendMessage(url: String, method: HttpRequest.HttpMethod, payload: String?): Boolean =
        suspendCancellableCoroutine { continuation ->
            val call = client.newCall(buildRequest(url, getDefaultHeaders(), null, payload, method))
            // Cancelling the coroutine cancels the HTTP call; the resume that may follow in
            // onFailure is ignored by the already-cancelled continuation.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.log(TAG, "Message to $url failed: ${e.message}")
                    // Transport failures count as "not taken", so the caller can keep the message
                    // for a later try.
                    continuation.resume(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    // isSuccessful means a 2xx code; the body is closed without being read.
                    response.use { continuation.resume(it.isSuccessful) }
                }
            })
        }

    private fun buildRequest(url: String, headers: Map<String, String>, query: Map<String, String>?, body: String?,
                             method: HttpRequest.HttpMethod): Request {
        // toHttpUrl throws on a malformed URL, so send fails synchronously before anything is
        // enqueued; query values are added percent-encoded.
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            query?.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        // A given body is always sent. Without one, GET carries no body and other methods get an
        // empty JSON body, because OkHttp's builder demands a body for methods such as POST and
        // PUT.
        val requestBody = when {
            body != null -> body.toRequestBody(JSON)
            method == HttpRequest.HttpMethod.GET -> null
            else -> "".toRequestBody(JSON)
        }
        return Request.Builder().url(httpUrl).apply {
            // header() replaces any earlier value of the same name, so each header name is sent
            // once.
            headers.forEach { (k, v) -> header(k, v) }
        }.method(method.name, requestBody).build()
    }

    private fun <T> send(url: RequestUrl, headers: Map<String, String>, query: Map<String, String>?, body: String?,
                         callback: Any, cache: ResponseCache<T>, tag: Any?, method: HttpRequest.HttpMethod) {
        val request = buildRequest(url.url, headers, query, body, method)
        val call = client.newCall(request)
        // The call is registered before enqueue so that cancel(tag) can reach it from the moment
        // it exists.
        if (tag != null) calls.getOrPut(tag) { CopyOnWriteArrayList() }.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Unregisters first, so the calls map does not keep finished calls.
                forget(tag, call)
                // A call stopped by cancel also ends here; its callback must stay silent.
                if (call.isCanceled()) return
                // A host that cannot be resolved is reported as no network; any other I/O failure
                // is reported as a network error.
                val status = if (e is UnknownHostException) ResultStatus.NO_NETWORK_ERROR else ResultStatus.NETWORK_ERROR
                val error = NetworkError<ErrorDataModel>(status, null, null, e, ErrorDetails(request.url.toString(), null, e.message))
                deliver { failed(callback, error) }
            }

            override fun onResponse(call: Call, response: Response) {
                forget(tag, call)
                // Reading the body can fail mid-stream; that case is routed through onFailure so
                // it gets the same network-error handling.
                val text = try {
                    response.use { it.body?.string() }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                // Checked after the body is read, because cancel may have run while the body was
                // downloading.
                if (call.isCanceled()) return
                if (response.isSuccessful) {
                    val result: T? = try {
                        // An empty body yields a null result instead of a Gson parse, so callbacks
                        // must accept null.
                        if (text.isNullOrEmpty()) null else gson.fromJson(text, cache.typeKey.type)
                    } catch (e: RuntimeException) {
                        // Gson's syntax errors are RuntimeExceptions; a 2xx answer that fails to
                        // parse becomes an execution error carrying the HTTP code.
                        val error = NetworkError<ErrorDataModel>(ResultStatus.EXECUTION_ERROR, response.code, null, e,
                            ErrorDetails(request.url.toString(), response.code, e.message))
                        deliver { failed(callback, error) }
                        return
                    }
                    // The cache receives the parsed result, null included, before the callback is
                    // posted.
                    cache.put(result)
                    deliver { succeeded(callback, result) }
                } else {
                    // Headers iterate as name/value pairs, so for a repeated header name the map
                    // keeps its last value.
                    val headerMap = response.headers.toMap()
                    // The backend's error JSON, if it parses, rides along as the ErrorDataModel;
                    // otherwise that part is null.
                    val error = NetworkError(response.code, response.message, parseError(text), request.url.toString(),
                        headerMap, System.currentTimeMillis())
                    deliver { failed(callback, error) }
                }
            }
        })
    }

    private fun forget(tag: Any?, call: Call) {
        if (tag != null) calls[tag]?.remove(call)
    }

    private fun deliver(block: () -> Unit) {
        mainThread.post(block)
    }

    /**
     * The casts rely on the request's cache type matching the callback's type parameter; generics
     * are erased, so nothing checks this at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> succeeded(callback: Any, result: T?) {
        // NetworkResultHandler is tested first, so a NetworkCallback goes this way; a callback of
        // any other type is dropped silently.
        when (callback) {
            is NetworkResultHandler<*> -> {
                val handler = callback as NetworkResultHandler<T?>
                // getError lets the handler treat a 2xx body as an error, in which case onSuccess
                // is skipped.
                val error = handler.getError(result)
                if (error != null) handler.onError(error) else handler.onSuccess(result)
                // onCompleted follows either outcome, once per request.
                handler.onCompleted()
            }
            is ResultHandler<*, *> -> (callback as ResultHandler<T?, ErrorDataModel>).onSuccess(result)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun failed(callback: Any, error: NetworkError<ErrorDataModel>) {
        Logger.log(TAG, "Request failed: $error")
        // ResultHandler gets no completion call; NetworkResultHandler gets onCompleted after the
        // error.
        when (callback) {
            is NetworkResultHandler<*> -> {
                (callback as NetworkResultHandler<Any?>).onNetworkError(error)
                callback.onCompleted()
            }
            is ResultHandler<*, *> -> (callback as ResultHandler<Any?, ErrorDataModel>).onNetworkError(error)
        }
    }

    /**
     * Accepts {"error":{...}} or a bare error object, and yields null for text that is missing,
     * unparseable or not a JSON object.
     */
    private fun parseError(text: String?): ErrorDataModel? = ResponseHandler().parseError(text)

    companion object {
        private val TAG = BackendApi2::class.java.simpleName
        // Every request body is labelled as UTF-8 JSON.
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
