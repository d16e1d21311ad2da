package se.tormevik.washington.information

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor

/**
 * A disruption followed from its details still shows as followed in the
 * disruptions list after going back, and after a new start (the followed tags kept on the device
 * are read where the list is built).
 */
@RunWith(RobolectricTestRunner::class)
class FollowedDisruptionTest {

    @get:Rule
    val backend = StubBackendRule()

    /** Opens the messages by the bottom navigation; the disruption's row once listed. */
    private fun disruptionRow(activity: MainActivity): View {
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Messages")
        val screen = activity.window.decorView
        waitFor("the disruption") { screen.requestLayout(); rowText(screen) != null }
        return rowText(screen)!!
    }

    private fun rowText(screen: View) =
        findShownText(screen, "Line 4 diverted", prefix = true) ?: findShownText(screen, "New: Line 4 diverted", prefix = true)

    private fun View.showsFollowed() = (this as TextView).text.contains("You follow this disruption.")

    @Test
    fun followedDisruptionStaysFollowedAfterBackAndANewStart() {
        val activity = startMainActivity()
        tap(nearestClickable(disruptionRow(activity)))
        val screen = activity.window.decorView
        screen.tapText("Follow disruption")
        waitFor("the follow saved") { idleMainLooper(); findShownText(screen, "Stop following") != null }

        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()
        waitFor("the list to show it followed") { screen.requestLayout(); rowText(screen)?.showsFollowed() == true }

        assertTrue(disruptionRow(startMainActivity()).showsFollowed())
    }
}
