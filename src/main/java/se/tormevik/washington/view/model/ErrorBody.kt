/*
 * Models an error as the views show it: a heading, a text, the backend's code and where to show
 * it. Companion factories fill the heading and text from string resources, and each one sets a
 * fixed code. noError marks a result that is no error: it has display type NONE and is silent. The
 * get-prefixed factories delegate to their short-named twins, and getDefaultError takes its
 * Context from the ServiceLocator instead of from the caller.
 */
package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

/**
 * An error as the views show it: a heading ([message], also read as [title]) and a text
 * ([messageDetails], also read as [detail]), the backend's error code and where to show it.
 */
data class ErrorBody @JvmOverloads constructor(
    val message: String?,
    val messageDetails: String? = null,
    val errorCode: String? = null,
    val displayType: ErrorDisplayType = ErrorDisplayType.DIALOG,
    val hasData: Boolean = false,
    val silent: Boolean = false
) : Serializable {

    /**
     * These three only read back message, messageDetails and errorCode and hold no state of their
     * own, so a copy() that changes a field changes its alias too.
     */
    val title: String? get() = message
    val detail: String? get() = messageDetails
    val code: String? get() = errorCode

    fun isSilent(): Boolean = silent

    enum class ErrorDisplayType {
        DIALOG, INLINE, NONE;

        companion object {
            @JvmStatic
            fun fromHint(hint: String?): ErrorDisplayType =
                values().firstOrNull { it.name.equals(hint, ignoreCase = true) } ?: DIALOG
        }
    }

    companion object {
        /**
         * Every factory built on this keeps displayType DIALOG and leaves hasData and silent
         * false; only the strings and the code differ.
         */
        private fun of(context: Context, titleRes: Int, textRes: Int, code: String) =
            ErrorBody(context.getString(titleRes), context.getString(textRes), code)

        /** The body of a result that is no error (success, loading, initial). */
        @JvmStatic
        fun noError(): ErrorBody = ErrorBody(null, null, displayType = ErrorDisplayType.NONE, silent = true)

        @JvmStatic
        fun networkError(context: Context) =
            of(context, R.string.error_network_title, R.string.error_network_text, "NETWORK_ERROR")

        @JvmStatic
        fun noNetworkError(context: Context) =
            of(context, R.string.error_no_network_title, R.string.error_no_network_text, "NO_NETWORK_ERROR")

        @JvmStatic
        fun certificateError(context: Context) =
            of(context, R.string.error_certificate_title, R.string.error_certificate_text, "CERTIFICATE_ERROR")

        @JvmStatic
        fun executionError(context: Context) =
            of(context, R.string.error_execution_title, R.string.error_execution_text, "EXECUTION_ERROR")

        @JvmStatic
        fun userLoggedOut(context: Context) =
            of(context, R.string.error_logged_out_title, R.string.error_logged_out_text, "USER_LOGGED_OUT")

        /** The general "something went wrong" error. */
        @JvmStatic
        fun create(context: Context) =
            of(context, R.string.error_default_title, R.string.error_default_text, "ERROR")

        /**
         * Callers without a Context can use this because the application context is taken from
         * ServiceLocator, so that must be set up before the first call.
         */
        @JvmStatic
        fun getDefaultError(): ErrorBody = create(ServiceLocator.appContext())

        @JvmStatic
        fun getNetworkError(context: Context) = networkError(context)

        @JvmStatic
        fun getNoNetworkError(context: Context) = noNetworkError(context)

        @JvmStatic
        fun getCertificateError(context: Context) = certificateError(context)

        @JvmStatic
        fun getExecutionError(context: Context) = executionError(context)

        @JvmStatic
        fun getUserLoggedOutError(context: Context) = userLoggedOut(context)
    }
}
