package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.inbox.Deviation2

/**
 * Counts the new messages of My journey: the shown personal deviations that DeviationViewedStore does not
 * hold as viewed (the store logs under this class's name).
 */
class MyJourneyNewMessagesCounter(private val store: DeviationViewedStore) {
    fun count(shown: List<Deviation2>): Int {
        val viewed = store.getPersonalDeviations()
        return shown.count { it !in viewed }
    }
}
