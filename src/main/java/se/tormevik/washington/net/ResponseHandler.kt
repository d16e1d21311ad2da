package se.tormevik.washington.net

import app.convert.RequestState
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.view.model.ErrorBody
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Runs one Retrofit call and turns its outcome into an ApiResult: the body on success; the
 * backend's error body (as ErrorBody) with the HTTP code on an error answer; network, no-network,
 * certificate or execution errors when the call fails.
 */
class ResponseHandler(private val errorConverter: RequestState = RequestState()) {

    private val gson = Gson()

    suspend fun <T> handle(scope: CoroutineScope, block: suspend () -> Response<T>): ApiResult<T?> =
        try {
            val response = block()
            if (response.isSuccessful) {
                ApiResult.success(response.body())
            } else {
                val raw = response.errorBody()?.string()
                ApiResult.error(response.code(), errorBody(raw, response), ErrorDetails(response.raw().request.url.toString(), response.code(), response.message()))
            }
        } catch (e: SSLException) {
            ApiResult.certificateError(e)
        } catch (e: UnknownHostException) {
            ApiResult.noNetworkError(e)
        } catch (e: ConnectException) {
            ApiResult.networkError(ErrorDetails(null, null, e.message), e)
        } catch (e: IOException) {
            ApiResult.networkError(ErrorDetails(null, null, e.message), e)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, "Request failed", e)
            ApiResult.executionError(e)
        }

    private fun errorBody(raw: String?, response: Response<*>): ErrorBody {
        val model = parseError(raw)
        return if (model != null) errorConverter.convert(model)
        else ErrorBody(message = response.message(), errorCode = response.code().toString())
    }

    /** The error the backend sends: {"error": {message, code, ...}} or the error object itself. */
    fun parseError(raw: String?): ErrorDataModel? = try {
        val json = raw?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
        val error = json?.get("error")?.takeIf { it.isJsonObject } ?: json
        error?.let { gson.fromJson(it, ErrorDataModel::class.java) }
    } catch (e: RuntimeException) {
        null
    }

    companion object {
        private val TAG = ResponseHandler::class.java.simpleName
    }
}
