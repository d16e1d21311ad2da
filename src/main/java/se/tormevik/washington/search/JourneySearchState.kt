package se.tormevik.washington.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.view.model.Endpoint

/**
 * The journey search of the running app, shared by the dashboard, the suggestion list, the map
 * search and the filter screens: the chosen From and To, the applied line-type filter, the
 * occupancy filter and the requests to search again.
 */
class JourneySearchState {
    val from = MutableLiveData<Endpoint?>(null)
    val to = MutableLiveData<Endpoint?>(null)
    val lineTypeFilter = MutableLiveData<Int?>(null)
    val occupancyFilterEnabled = MutableLiveData(false)

    private val refreshRequests = MutableLiveData(0)

    /** Counts the requests to search again; observers search when it changes. */
    fun refreshRequests(): LiveData<Int> = refreshRequests

    fun requestRefresh() {
        refreshRequests.value = (refreshRequests.value ?: 0) + 1
    }
}

/** Which field the journey search screen opens on (its "field" argument). */
object SearchField {
    const val ARG = "field"
    const val FROM = "from"
    const val TO = "to"
    const val NONE = "none"
}
