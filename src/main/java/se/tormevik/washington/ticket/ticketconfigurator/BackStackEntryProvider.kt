/*
 * Looks up the navigation back-stack entry for a given destination id through the fragment's
 * NavController; getBackStackEntry throws IllegalArgumentException when that destination is not on
 * the back stack.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(
    private val fragment: Fragment,
    private val destinationId: Int
) : Function0<NavBackStackEntry> {

    override operator fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(destinationId)
    }
}
