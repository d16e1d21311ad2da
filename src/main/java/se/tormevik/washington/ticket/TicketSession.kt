package se.tormevik.washington.ticket

import android.content.Context
import connect.TicketConnectResult

/**
 * The account session as the tickets see it: the token sent with ticket requests (null when
 * signed out), and whether a sync is pending after tickets were bound to the account.
 */
class TicketSession(context: Context, private val tokenProvider: () -> String?) {
    private val prefs = context.getSharedPreferences("ticket_session", Context.MODE_PRIVATE)

    val sessionToken: String?
        get() = tokenProvider()

    var isSyncPending: Boolean
        get() = prefs.getBoolean(KEY_SYNC_PENDING, false)
        set(value) = prefs.edit().putBoolean(KEY_SYNC_PENDING, value).apply()

    /** Remembers the binding; the sync it starts clears the pending flag. */
    fun saveConnectResult(result: TicketConnectResult) {
        prefs.edit()
            .putInt(KEY_CONNECTED, result.connectedTickets)
            .putString(KEY_ACCOUNT, result.accountId)
            .putBoolean(KEY_SYNC_PENDING, true)
            .apply()
    }

    fun connectedTickets(): Int = prefs.getInt(KEY_CONNECTED, 0)

    companion object {
        private const val KEY_SYNC_PENDING = "syncPending"
        private const val KEY_CONNECTED = "connectedTickets"
        private const val KEY_ACCOUNT = "accountId"
    }
}
