package se.tormevik.washington

import androidx.annotation.VisibleForTesting
import java.util.Date

/** The app's clock: what "now" is for tickets, departures and dates. */
interface TimeManager {
    fun now(): Date
}

/**
 * The one clock of the app, reached as getInstance(), current(), instance() or timeManager(). It
 * reads the device clock on every call; tests can fix the time with [setFixedTime].
 */
class TimeProvider private constructor() : TimeManager {

    @Volatile
    private var fixedTime: Long? = null

    override fun now(): Date = Date(fixedTime ?: System.currentTimeMillis())

    val date: Date get() = now()

    fun currentDate(): Date = now()

    /**
     * Called after the server has stored ticket times. The clock is read anew on each call, so no
     * cached time is left to renew.
     */
    fun refresh() = Unit

    @VisibleForTesting
    fun setFixedTime(date: Date?) {
        fixedTime = date?.time
    }

    companion object {
        private val INSTANCE = TimeProvider()

        @JvmStatic
        fun getInstance(): TimeProvider = INSTANCE

        @JvmStatic
        fun current(): TimeProvider = INSTANCE

        @JvmStatic
        fun instance(): TimeProvider = INSTANCE

        @JvmStatic
        fun timeManager(): TimeManager = INSTANCE
    }
}
