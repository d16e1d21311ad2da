package se.tormevik.utilities

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The app's log: local lines go to logcat, and the few messages meant for the developers (events,
 * reports, non-fatal errors, coded messages) also go to the remote log (Firebase Crashlytics)
 * when Firebase has been set up.
 */
object Logger {

    @JvmField
    val defaultTag: String = "Washington"

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: defaultTag, message.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String?, message: String?) = d(tag, message)

    @JvmStatic
    fun verbose(tag: String?, message: String?) {
        Log.v(tag ?: defaultTag, message.orEmpty())
    }

    @JvmStatic
    fun log(tag: String?, message: String?) {
        Log.i(tag ?: defaultTag, message.orEmpty())
    }

    @JvmStatic
    fun info(tag: String?, message: String?) = log(tag, message)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.w(tag ?: defaultTag, message.orEmpty(), throwable)
    }

    @JvmStatic
    fun warn(tag: String?, message: String?) = w(tag, message)

    @JvmStatic
    fun warning(tag: String?, message: String?) = w(tag, message)

    /** A warning with the stack trace of where it was raised. */
    @JvmStatic
    fun traceWarning(tag: String?, message: String?, trace: Throwable) = w(tag, message, trace)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag ?: defaultTag, message.orEmpty(), throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, throwable: Throwable? = null) = e(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String?, message: String?, throwable: Throwable? = null) = e(tag, message, throwable)

    /** An exception that was caught and handled: logged locally and recorded as non-fatal. */
    @JvmStatic
    fun logException(tag: String?, message: String?, throwable: Throwable) {
        e(tag, message, throwable)
        remote.recordException(throwable)
    }

    @JvmStatic
    fun exception(tag: String?, message: String?, throwable: Throwable) = logException(tag, message, throwable)

    /** Something that should not happen: logged locally and reported to the remote log. */
    @JvmStatic
    fun report(tag: String?, message: String) {
        w(tag, message)
        remote.report(message, tag)
    }

    /** A user event worth knowing about in the remote log. */
    @JvmStatic
    fun logEvent(tag: String?, event: String, details: String?) {
        log(tag, "$event: ${details.orEmpty()}")
        remote.log(event, details)
    }

    /** The remote log. */
    @JvmStatic
    fun instance(): RemoteLogger = remote

    @JvmStatic
    fun getLogger(): RemoteLogger = remote

    @JvmStatic
    fun remoteLogger(): RemoteLogger = remote

    /** The simple name of the class that called the function asking for the tag. */
    @JvmStatic
    fun currentTag(): String {
        val caller = Throwable().stackTrace.firstOrNull { it.className != Logger::class.java.name }
            ?: return defaultTag
        return caller.className.substringAfterLast('.').substringBefore('$').removeSuffix("Kt")
    }

    private val remote = RemoteLogger()

    /** Debug-level lines made of a message and its details. */
    object Debug {
        @JvmStatic
        @JvmOverloads
        fun debug(tag: String?, message: String, details: String? = null) {
            d(tag, if (details == null) message else "$message: $details")
        }
    }

    /**
     * The remote log: messages, optionally with details and a numeric code, go to Crashlytics (also
     * copied to logcat). Without Firebase (no FirebaseApp) only the logcat copy is written.
     */
    class RemoteLogger internal constructor() {

        private val crashlytics: FirebaseCrashlytics?
            get() = try {
                FirebaseCrashlytics.getInstance()
            } catch (e: IllegalStateException) {
                null
            }

        @JvmOverloads
        fun log(message: String, details: String? = null, code: Int? = null) {
            val line = buildString {
                if (code != null) append('[').append(code).append("] ")
                append(message)
                if (!details.isNullOrEmpty()) append(": ").append(details)
            }
            Log.i(TAG, line)
            crashlytics?.log(line)
        }

        fun logMessage(message: String, details: String?, code: Int) = log(message, details, code)

        fun d(message: String) = log(message)

        fun warning(message: String) {
            Log.w(TAG, message)
            crashlytics?.log("W: $message")
        }

        fun report(message: String, details: String?) {
            log(message, details)
            recordException(ReportedIssue(if (details.isNullOrEmpty()) message else "$message: $details"))
        }

        fun logNonFatal(message: String) = report(message, null)

        fun recordException(throwable: Throwable) {
            crashlytics?.recordException(throwable)
        }

        private class ReportedIssue(message: String) : Exception(message)

        private companion object {
            const val TAG = "RemoteLog"
        }
    }
}
