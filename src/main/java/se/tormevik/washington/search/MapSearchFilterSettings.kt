package se.tormevik.washington.search

import java.io.Serializable

/**
 * The filter of the map search as stored: the selected line-type filter value (null: all line
 * types) and whether the occupancy filter is on.
 */
data class MapSearchFilterSettings(
    var lineTypeFilter: Int? = null,
    var occupancyFilterEnabled: Boolean = false
) : Serializable
