package se.tormevik.washington.data.model

import se.tormevik.washington.inbox.Deviation2

/** The viewed states of the inbox's messages as DeviationViewedStore stores them (JSON). */
data class ViewedStateList(
    val deviations: List<Deviation2>? = null
)
