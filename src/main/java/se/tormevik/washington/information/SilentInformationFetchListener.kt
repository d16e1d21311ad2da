/*
 * An InformationListener that only writes an info log line for each of the three callbacks and
 * ignores their payloads. Because it is open, subclasses can override single callbacks and keep
 * the logging for the rest.
 */
package se.tormevik.washington.information

import se.tormevik.washington.data.model.DeviationListResponse as DeviationsResponse
import se.tormevik.utilities.Logger
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingData

open class SilentInformationFetchListener : InformationListener() {

    override fun onDeviations(deviationsResponse: DeviationsResponse?) {
        Logger.info(TAG, "Got Deviations")
    }

    override fun onInfoObjects(infoObjects: List<InfoObjectViewModel>) {
        Logger.info(TAG, "Got Info objects")
    }

    override fun onLoadingData(loadingData: LoadingData) {
        Logger.info(TAG, "Got Loading data")
    }

    companion object {
        const val TAG = "SilentInformationFetchListener"
    }
}
