package se.tormevik.washington.push.handlers

import android.content.Context
import android.content.Intent
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler

/**
 * The account's push messages: "AccountLoggedOut" tells that the backend ended the account's
 * session, which logs the user out here. Subclasses handle other account actions and share
 * [onLoggedOut].
 */
open class AccountPushHandler : PushHandler() {
    override fun getActionName(): String {
        return "AccountLoggedOut"
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling account logout")

        AccountSessionUtils.setLoggedIn(false)
        onLoggedOut(context, false)
        context.sendBroadcast(Intent("UserLoggedOut"))
    }

    /**
     * After a logout: the session is cleared and the wallet is synced without the account's
     * tickets; [full] syncs all tickets again, not only the active ones.
     */
    protected fun onLoggedOut(context: Context, full: Boolean) {
        AccountSessionUtils.clearSession()
        TicketSyncScheduler.schedule(SyncTrigger.LOGOUT, full)
    }
}
