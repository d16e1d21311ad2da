package se.tormevik.washington.ticket.storage

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * The ticket sync's settings and state: when the last sync ended (0 before the first), how often a
 * pull sync is due, and whether a sync is still pending after tickets were bound to the account.
 */
class TicketSyncPreferences(context: Context) {
    private val storage = TicketStorage(context)
    private val prefs = context.getSharedPreferences("ticket_sync", Context.MODE_PRIVATE)

    fun lastSyncTime(): Long = storage.loadDate(TicketStorage.KEY_LAST_SYNC)?.time ?: 0L

    fun syncIntervalMillis(): Long = prefs.getLong(KEY_INTERVAL, DEFAULT_INTERVAL_MS)

    var syncPending: Boolean
        get() = prefs.getBoolean(KEY_PENDING, false)
        set(value) = prefs.edit().putBoolean(KEY_PENDING, value).apply()

    /** A push asked for a ticket sync; the next sync request runs it. */
    var pushSyncRequested: Boolean
        get() = prefs.getBoolean(KEY_PUSH, false)
        set(value) = prefs.edit().putBoolean(KEY_PUSH, value).apply()

    fun isPushSyncRequested(): Boolean = pushSyncRequested

    companion object {
        private const val KEY_INTERVAL = "syncIntervalMillis"
        private const val KEY_PENDING = "syncPending"
        private const val KEY_PUSH = "pushSyncRequested"
        private val DEFAULT_INTERVAL_MS = TimeUnit.MINUTES.toMillis(10)
    }
}
