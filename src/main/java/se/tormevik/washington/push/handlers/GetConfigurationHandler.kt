/*
 * Handles "GetConfiguration" pushes. When the device is online, it starts an information fetch
 * with a SilentInformationFetchListener and flags the information service for refresh and reload.
 * When offline, it hands the same push to PushBackgroundWorker so the work can happen later.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkUtils
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.push.PushBackgroundWorker

class GetConfigurationHandler : PushHandler() {
    override fun getActionName(): String {
        return "GetConfiguration";
    }

    override fun handle(context: Context, action: String, data: String?) {
        val networkUtils = NetworkUtils.getInstance(context);

        // Connectivity is checked each time a push arrives, through the context's NetworkUtils
        // instance.
        if (networkUtils.isConnected()) {
            Logger.debug(action, "Handling getInfoJob");

            // The refresh and reload flags are set right after this call in either case, so later
            // screens know to update.
            ServiceLocator.getInformationService().fetchInformation(listener = SilentInformationFetchListener());

            ServiceLocator.getInformationService().setRefreshNeeded(true);
            ServiceLocator.getInformationService().setReloadNeeded(true);
        } else {
            Logger.debug(action, "No network, rescheduling getInfoJob");

            // Offline, the same action and data go to PushBackgroundWorker.schedule with true, so nothing
            // is fetched now.
            PushBackgroundWorker.schedule(context, action, data, true);
        }
    }
}
