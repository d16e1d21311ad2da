package se.tormevik.washington.view.model

import se.tormevik.washington.search.SearchPriority
import se.tormevik.washington.search.WalkSpeed

// Summary of the chosen search filters.
data class SearchFilterSummary(
    val lineFilter: String?,
    val priority: SearchPriority,
    val walkingPace: WalkSpeed,
    val walkDistance: Int,
)
