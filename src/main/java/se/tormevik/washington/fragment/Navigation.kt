package se.tormevik.washington.fragment

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.injection.ServiceLocator

/**
 * Navigates with [directions] while [currentId] is the current destination.
 */
fun Fragment.safeNavigate(@IdRes currentId: Int, directions: NavDirections) {
    FragmentNavigator.navigate(this, currentId, directions)
}

/**
 * Navigates with [directions], taking everything above [popUpToId] off the back stack.
 */
fun Fragment.navigateWithPopUp(@IdRes popUpToId: Int, directions: NavDirections) {
    findNavController().navigate(directions, NavOptions.Builder().setPopUpTo(popUpToId, false).build())
}

fun Fragment.popBackStackTo(@IdRes destinationId: Int, inclusive: Boolean): Boolean =
    findNavController().popBackStack(destinationId, inclusive)

fun Fragment.popBackStack(): Boolean = findNavController().popBackStack()

/** Leaves the current screen. */
fun NavController.popScreen(): Boolean = popBackStack()

/**
 * Runs [block] with the navigation controller while [currentId] is the current destination.
 */
fun Fragment.withNavController(@IdRes currentId: Int, block: NavController.() -> Unit) {
    FragmentNavigator.navigate(this, currentId) { it.block() }
}

/**
 * Goes back to [destinationId] (closing dialogs and screens above it), then runs [block].
 */
fun Fragment.returnTo(@IdRes destinationId: Int, block: () -> Unit) {
    val navController = findNavController()
    if (navController.currentDestination?.id != destinationId) {
        navController.popBackStack(destinationId, false)
    }
    block()
}

/** Opens the dialog destination of [directions] over the current screen. */
fun Fragment.showDialog(directions: NavDirections) {
    findNavController().navigate(directions)
}

fun Fragment.setupToolbar(toolbar: Toolbar, automaticallyShowBackNavigationIcon: Boolean) {
    if (this is BaseFragment) {
        setupToolbar(toolbar, automaticallyShowBackNavigationIcon)
    } else if (automaticallyShowBackNavigationIcon) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    }
}

/** Sends an analytics event of the screen (category and action). */
fun Fragment.logEvent(@StringRes category: Int, @StringRes action: Int) {
    ServiceLocator.analytics().trackEvent(category, action)
}

/** Sends the screen view of a top-level screen. */
fun Fragment.logRootEvent(@StringRes screenName: Int) {
    activity?.let { ServiceLocator.analytics().trackScreen(it, screenName) }
}

fun Fragment.navigateBack(): Boolean = findNavController().navigateUp()

fun navigateUp(fragment: Fragment): Boolean = FragmentNavigator.navigateUp(fragment)

/**
 * Navigates from a dialog with [directions] while [currentId] (the dialog's destination) is
 * current.
 */
fun DialogFragment.navigate(@IdRes currentId: Int, directions: NavDirections) {
    FragmentNavigator.navigate(this, currentId, directions)
}

/**
 * Goes back to [destinationId] (inclusive or not) and, when it was in the back stack, runs
 * [block] with the navigation controller.
 */
fun navigateFromFragment(fragment: Fragment, @IdRes destinationId: Int, inclusive: Boolean, block: (NavController) -> Unit) {
    val navController = fragment.findNavController()
    if (navController.popBackStack(destinationId, inclusive)) {
        block(navController)
    }
}
