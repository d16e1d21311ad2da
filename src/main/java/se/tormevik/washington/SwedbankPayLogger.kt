/*
 * Writes fixed log messages for steps of the card payment web flow. Each step has two codes, one
 * apart, and isRedesign picks which one is sent. An error report carries either the details field
 * pulled from a JSON callback message or the raw text as given. The object holds no state, so
 * calls can come in any order.
 */
package se.tormevik.washington

import androidx.annotation.VisibleForTesting
import com.google.gson.JsonParser
import se.tormevik.utilities.Logger

/**
 * Logging helper for the Swedbank Pay payment flow.
 */
object SwedbankPayLogger {

    // JSON keys of the PayEx javascript callback messages
    const val ID_KEY = "id"
    const val ORIGIN_KEY = "origin"
    const val MESSAGE_ID_KEY = "messageId"
    const val DETAILS_KEY = "details"
    /**
     * Returned in place of a value when the JSON cannot be read, so it ends up in the error log as
     * the details.
     */
    const val JSON_ERROR = "JsonError"

    private const val PAYMENT_ERROR_LOG_MESSAGE = "Fel vid Swedbank Pay-betalning"
    private const val URL_CAPTURED_MESSAGE = "Swedbank Pay fångad URL"
    private const val START_VIEW_MESSAGE = "Swedbank Pay-startvy visad"
    private const val PAYMENT_STARTED_MESSAGE = "Swedbank Pay-betalning påbörjad (betala-knapp)"

    private const val START_VIEW_OFF_CODE = 106
    private const val START_VIEW_ON_CODE = 107
    private const val PAYMENT_STARTED_OFF_CODE = 108
    private const val PAYMENT_STARTED_ON_CODE = 109
    private const val URL_CAPTURED_OFF_CODE = 110
    private const val URL_CAPTURED_ON_CODE = 111
    private const val PAYMENT_ERROR_OFF_CODE = 112
    private const val PAYMENT_ERROR_ON_CODE = 113

    private val TAG = SwedbankPayLogger::class.java.simpleName

    @VisibleForTesting
    fun extractJsonValue(json: String, key: String): String {
        return try {
            JsonParser().parse(json).asJsonObject[key].asString
        } catch (e: Exception) {
            Logger.error(TAG, "PayEx javascript callback json is broken", e)
            JSON_ERROR
        }
    }

    fun logStartViewShown(isRedesign: Boolean) {
        Logger.instance().log(
            START_VIEW_MESSAGE,
            code = if (isRedesign) START_VIEW_ON_CODE else START_VIEW_OFF_CODE
        )
    }

    fun logPaymentStarted(isRedesign: Boolean) {
        Logger.instance().log(
            PAYMENT_STARTED_MESSAGE,
            code = if (isRedesign) PAYMENT_STARTED_ON_CODE else PAYMENT_STARTED_OFF_CODE
        )
    }

    /**
     * Logs only the details field of the callback message; if it cannot be extracted, the log gets
     * JSON_ERROR as the details.
     */
    fun logPaymentError(data: String, isRedesign: Boolean) {
        val errorDetails = extractJsonValue(data, DETAILS_KEY)
        Logger.instance().logMessage(
            PAYMENT_ERROR_LOG_MESSAGE,
            errorDetails,
            if (isRedesign) PAYMENT_ERROR_ON_CODE else PAYMENT_ERROR_OFF_CODE
        )
    }

    fun logUrlCaptured(isRedesign: Boolean) {
        Logger.instance().log(
            URL_CAPTURED_MESSAGE,
            code = if (isRedesign) URL_CAPTURED_ON_CODE else URL_CAPTURED_OFF_CODE
        )
    }

    /**
     * Same message and codes as logPaymentError, but the text is logged whole, without JSON
     * parsing.
     */
    fun logRawError(raw: String, isRedesign: Boolean) {
        Logger.instance().logMessage(
            PAYMENT_ERROR_LOG_MESSAGE,
            raw,
            if (isRedesign) PAYMENT_ERROR_ON_CODE else PAYMENT_ERROR_OFF_CODE
        )
    }
}
