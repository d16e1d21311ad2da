package se.tormevik.washington.ticket

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refreshes the tickets from local storage (no network): the store reloads them and broadcasts
 * that they changed, so the wallet and the shortcut follow.
 */
object TicketRefresher {
    @JvmStatic
    fun refresh() {
        TicketManager.getInstance().reloadTickets()
    }

    @JvmStatic
    fun refresh(context: Context, scope: CoroutineScope) {
        scope.launch(Dispatchers.Default) { refresh() }
    }
}
