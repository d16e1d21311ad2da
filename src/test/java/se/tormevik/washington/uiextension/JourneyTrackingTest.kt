package se.tormevik.washington.uiextension

import android.view.View
import kotlinx.coroutines.test.runTest
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.findShownText
import se.tormevik.washington.startOnJourneyDetails
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor

/**
 * A journey tracked from its details is listed in My journeys, and removed there;
 * if the details are left before the backend answers, the tracking still ends well (runTest
 * fails the test on an exception that no coroutine catches).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class JourneyTrackingTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    /** Taps [button] in the dialog shown last. */
    private fun tapInDialog(button: String) {
        waitFor("the dialog's $button") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.tapText(button)
    }

    @Test
    fun trackedJourneyIsListedInMyJourneys() = runTest {
        val activity = startOnJourneyDetails(
            PreviousJourney.Point("1003", "Harbour", 59.319, 18.072), PreviousJourney.Point("1001", "Central Station", 59.3303, 18.0586)
        )
        val root = activity.window.decorView
        root.tapText("Track journey")
        // The backend is slow: the details are left before its answers come in.
        val answers = CountDownLatch(1)
        stub.holdAnswers(answers)
        tapInDialog("Accept")
        waitFor("the tracking asked for") { stub.requests().any { it.path.endsWith("/DeviationSubscriptionOptions") } }
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Messages")
        answers.countDown()
        val subscription = { stub.requests().firstOrNull { it.method == "POST" && it.path.endsWith("/DeviationSubscriptions") } }
        waitFor("the subscription") { subscription() != null }
        // the journey rides line 4 only: the one line the backend offers to follow
        assertEquals("4", subscription()!!.json().get("lineId").asString)

        root.tapText("My journeys")
        waitFor("the tracked journey") { root.requestLayout(); findShownText(root, "Harbour – Central Station") != null }
        // Cancel keeps the journey; Remove and Confirm then remove it once.
        root.tapText("Remove")
        tapInDialog("Cancel")
        root.tapText("Remove")
        tapInDialog("Confirm")
        waitFor("the removal") { root.requestLayout(); stub.requests().any { it.method == "DELETE" } && findShownText(root, "Harbour – Central Station") == null }
        assertEquals(1, stub.requests().count { it.method == "DELETE" })
    }
}
