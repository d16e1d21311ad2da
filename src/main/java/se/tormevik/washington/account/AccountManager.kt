package se.tormevik.washington.account

import android.content.Context
import androidx.work.Data
import se.tormevik.washington.ticket.storage.TicketFrontService

/** Signs the account out of this app. */
object AccountManager {

    /**
     * Forgets the stored session (token and login data), then syncs the tickets again without the
     * account: the tickets that came with it are cleared and this app's own are fetched.
     */
    @JvmStatic
    fun logout(context: Context) {
        AccountSessionUtils.clearSession()
        TicketFrontService.enqueueWork(
            TicketFrontService.ACTION_CLEAR_CONNECTED_AND_START_SYNC,
            Data.Builder().putString(TicketFrontService.KEY_SYNC_REASON, "LOGOUT").build()
        )
    }
}
