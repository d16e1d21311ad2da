package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler

/**
 * The push message "Account": the signed-in account's tickets changed at the backend, so the wallet
 * syncs them. Ignored when no one is signed in.
 */
class AccountHandler : PushHandler() {
    override fun getActionName(): String {
        return "Account"
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling account update")

        if (AccountSessionUtils.isLoggedIn()) {
            TicketSyncScheduler.schedule(SyncTrigger.PUSH)
        }
    }
}
