/*
 * Handles "DeviationSubscription" pushes by passing the id, header and details fields to
 * MyJourneyNotificationHandler.showDeviation.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.notification.MyJourneyNotificationHandler

class DeviationSubscriptionHandler : PushHandler() {
    override fun getActionName(): String {
        return "DeviationSubscription"
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling subscription deviation");

        // Each missing field becomes an empty string, so showDeviation never receives null.
        val id = getField(data, "id") ?: "";
        val header = getField(data, "header") ?: "";
        val details = getField(data, "details") ?: "";

        MyJourneyNotificationHandler.showDeviation(id, header, details);
    }
}
