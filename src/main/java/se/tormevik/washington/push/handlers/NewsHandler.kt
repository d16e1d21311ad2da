/*
 * Handles "News" pushes by posting a notification from the title, body and infoObjectId fields
 * under "NEWS_AND_CAMPAIGNS". The class is open, so subclasses can override it.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.ServiceLocator

open class NewsHandler : PushHandler() {
    override fun getActionName(): String {
        return "News"
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling news/campaign")

        val messageTitle = getField(data, "title")
        val messageBody = getField(data, "body")
        val infoObjectId = getField(data, "infoObjectId")

        val sender = ServiceLocator.getNotificationSender()
        // This passes false as the last argument, while DeviationHandler passes true for subjects
        // that are not disabled.
        sender.sendNotification(
            messageTitle, messageBody,"NEWS_AND_CAMPAIGNS", infoObjectId, false)
    }
}
