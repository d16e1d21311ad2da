package se.tormevik.washington.uiextension

import android.view.View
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

/** Issue 16 point 4: a journey tracked from its details is listed in My journeys, and removed there. */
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
    fun trackedJourneyIsListedInMyJourneys() {
        val activity = startOnJourneyDetails(
            PreviousJourney.Point("1003", "Harbour", 59.319, 18.072), PreviousJourney.Point("1001", "Central Station", 59.3303, 18.0586)
        )
        val root = activity.window.decorView
        root.tapText("Track journey")
        tapInDialog("Accept")
        val subscription = { stub.requests().firstOrNull { it.method == "POST" && it.path.endsWith("/DeviationSubscriptions") } }
        waitFor("the subscription") { subscription() != null }
        // the journey rides line 4 only: the one line the backend offers to follow
        assertEquals("4", subscription()!!.json().get("lineId").asString)

        activity.findViewById<View>(R.id.bottomNavigation).tapText("Messages")
        root.tapText("My journeys")
        waitFor("the tracked journey") { root.requestLayout(); findShownText(root, "Harbour – Central Station") != null }
        root.tapText("Remove")
        tapInDialog("Confirm")
        waitFor("the removal") { stub.requests().any { it.method == "DELETE" } }
    }
}
