package se.tormevik.washington.view.model

import java.util.Date

/**
 * One version of a trip prognosis' route: the date it takes effect, its label and description.
 */
data class RouteVersion(
    val date: Date?,
    val label: String,
    val description: String = ""
)
