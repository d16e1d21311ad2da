/*
 * Holds the single argument-free navigation action from the line-type filter screen to the
 * occupancy info screen.
 */
package se.tormevik.washington.search

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.tormevik.washington.R

/** Navigation from the line-type filter screen. */
object LineTypeFiltersFragmentDirections {
    @JvmStatic
    fun actionLineTypeFiltersFragmentToOccupancyInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_lineTypeFiltersFragment_to_occupancyInfoFragment)
}
