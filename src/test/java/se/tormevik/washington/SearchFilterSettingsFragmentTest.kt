/*
 * Opens the search filter settings screen and picks one option in each of three groups by clicking
 * a child of the group's container. It then reads the summary from the activity's
 * SearchFilterLifecycleViewModel. The screen is left and opened again, and the priority group must
 * show its check mark on the chosen child only.
 */
package se.tormevik.washington

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.search.MaxWalkDistance
import se.tormevik.washington.search.SearchPriority
import se.tormevik.washington.search.WalkSpeed

/** The filter settings screen keeps the chosen options for the next search and shows them again. */
@RunWith(RobolectricTestRunner::class)
class SearchFilterSettingsFragmentTest {

    @Test
    fun choicesAreKeptForTheNextSearch() {
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        navHost.navController.navigate(R.id.searchFilterSettingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        var view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Options are picked by position: the second priority, third pace and first distance,
        // which the summary gives as FEWER_CHANGES, FAST and SHORT.
        view.requireViewById<ViewGroup>(R.id.priority).getChildAt(1).performClick()
        view.requireViewById<ViewGroup>(R.id.walkingPace).getChildAt(2).performClick()
        view.requireViewById<ViewGroup>(R.id.distance).getChildAt(0).performClick()

        // The view model is taken from the activity, so it outlives the fragment and carries the
        // choices to the reopened screen.
        val summary = ViewModelProvider(activity)[SearchFilterLifecycleViewModel::class.java].summary(null)
        assertEquals(SearchPriority.FEWER_CHANGES, summary.priority)
        assertEquals(WalkSpeed.FAST, summary.walkingPace)
        assertEquals(MaxWalkDistance.SHORT.value, summary.walkDistance)

        navHost.navController.popBackStack()
        navHost.navController.navigate(R.id.searchFilterSettingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The view is fetched again because the screen shown after popping and navigating is a new
        // fragment.
        view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val priority = view.requireViewById<ViewGroup>(R.id.priority)
        assertEquals(View.GONE, priority.getChildAt(0).findViewById<View>(R.id.checkMark).visibility)
        assertEquals(View.VISIBLE, priority.getChildAt(1).findViewById<View>(R.id.checkMark).visibility)
    }
}
