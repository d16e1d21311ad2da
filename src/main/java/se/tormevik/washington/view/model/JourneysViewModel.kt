package se.tormevik.washington.view.model

import java.util.Date

/** The journeys a search found, the time it searched from, and the planner's status. */
data class JourneysViewModel(
    val timeStamp: Date,
    val journeys: List<JourneyViewModel>,
    val statusCode: Int?,
    val statusText: String?
)
