package se.tormevik.washington.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/**
 * Navigation from a screen. The forms with a destination id act only while that destination is
 * the current one, so a second tap or a late callback doesn't navigate twice or from elsewhere.
 */
object FragmentNavigator {

    fun navigate(fragment: Fragment, direction: NavDirections) {
        fragment.findNavController().navigate(direction)
    }

    fun navigate(fragment: Fragment, @IdRes currentNavigationFragmentId: Int, direction: NavDirections) {
        withCurrent(fragment, currentNavigationFragmentId) { it.navigate(direction) }
    }

    fun navigate(fragment: Fragment, @IdRes currentNavigationFragmentId: Int, initializer: (NavController) -> Unit) {
        withCurrent(fragment, currentNavigationFragmentId, initializer)
    }

    /**
     * Navigates once [destinationId] is in the back stack: back to it, then on with [direction].
     */
    fun navigateToDestination(fragment: Fragment, @IdRes destinationId: Int, direction: NavDirections) {
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == destinationId || navController.popBackStack(destinationId, false)) {
            navController.navigate(direction)
        }
    }

    fun navigateUp(fragment: Fragment): Boolean = fragment.findNavController().navigateUp()

    private fun withCurrent(fragment: Fragment, @IdRes currentId: Int, block: (NavController) -> Unit) {
        if (!fragment.isAdded) return
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == currentId) {
            block(navController)
        }
    }
}
