/*
 * Base callback type for information fetches, with three empty open methods, so each listener
 * overrides only the callbacks it needs; the deviation response may be null.
 */
package se.tormevik.washington.information

import se.tormevik.washington.data.model.DeviationListResponse as DeviationsResponse
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingData

abstract class InformationListener {
    open fun onInfoObjects(infoObjects: List<InfoObjectViewModel>) {}
    open fun onDeviations(deviationsResponse: DeviationsResponse?) {}
    open fun onLoadingData(loadingData: LoadingData) {}
}
