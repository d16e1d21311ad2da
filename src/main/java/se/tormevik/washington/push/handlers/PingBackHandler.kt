/*
 * Handles "PingBack" pushes by reading three payload fields and passing them to a new
 * PingBackScheduler, which decides whether and when to report.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.push.PingBackScheduler

class PingBackHandler : PushHandler() {
    override fun getActionName(): String {
        return "PingBack"
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling ping back");

        // A missing field becomes an empty string. An empty string fails toInt or toLong in the
        // scheduler's init, so sendPingBack only logs a warning.
        val percentMakeCall = getField(data, "percentMakeCall") ?: ""
        val randomWaitTimeMillis = getField(data, "randomWaitTimeMillis") ?: ""
        val operation = getField(data, "operation") ?: ""

        val scheduler = PingBackScheduler(percentMakeCall, randomWaitTimeMillis, operation);

        scheduler.sendPingBack();
    }
}
