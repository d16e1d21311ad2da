/*
 * Handles "Deviation" pushes by posting a notification built from the header, details and tag
 * fields under "DEVIATIONS". It then flags the information service for both refresh and reload.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.ServiceLocator

class DeviationHandler : PushHandler() {
    override fun getActionName(): String {
        return "Deviation";
    }

    override fun handle(context: Context, action: String, data: String?) {
        Logger.debug(action, "Handling deviation");

        val header = getField(data, "header");
        val body = getField(data, "details");
        val id = getField(data, "tag");

        val disabledSubjects: List<String>? = ServiceLocator.getPreferences().getDisabledSubjects();
        // A null disabled-subjects list counts as not silent, so only a tag that the user has
        // explicitly disabled silences the notification.
        val silent = disabledSubjects?.contains(id) == true;

        val sender = ServiceLocator.getNotificationSender();

        // The last argument is true unless the tag is disabled.
        sender.sendNotification(header, body, "DEVIATIONS", id, !silent);

        ServiceLocator.getInformationService().setRefreshNeeded(true);
        ServiceLocator.getInformationService().setReloadNeeded(true);
    }
}
