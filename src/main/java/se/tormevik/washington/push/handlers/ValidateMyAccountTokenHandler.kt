/*
 * Handles "ValidateMyAccountToken" pushes by comparing the nonce stored in the account session
 * with the push's "nonce" field. On a match, the user is logged out locally: preferences and
 * session utils are updated, AccountPushHandler's onLoggedOut runs, and a "UserLoggedOut"
 * broadcast is sent.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import model.Account
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.AccountSessionUtils
import se.tormevik.washington.injection.ServiceLocator

class ValidateMyAccountTokenHandler : AccountPushHandler() {
    override fun getActionName(): String {
        return "ValidateMyAccountToken";
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling validateToken");

        val account: Account? = ServiceLocator.getPreferences().getAccount();
        val nonce: String? = account?.getSession()?.getNonce();

        // Nothing happens unless a non-empty nonce is stored, so an absent stored nonce can never
        // match.
        if ((nonce?.isNotEmpty()) == true) {
            val nonceFromPush: String? = getField(data, "nonce");

            // A missing push nonce is only logged; the equality check below then fails, because
            // the stored nonce is non-empty.
            if (TextUtils.isEmpty(nonceFromPush)) {
                Logger.warn(action, "Missing nonce in push");
            }

            if (nonce == nonceFromPush) {
                ServiceLocator.getPreferences().setLoggedOut(true);

                AccountSessionUtils.setLoggedIn(false);

                onLoggedOut(context, true);

                // The broadcast goes out last, after the stored and in-memory login state already
                // say logged out.
                context.sendBroadcast(Intent("UserLoggedOut"));
            }
        }
    }
}
