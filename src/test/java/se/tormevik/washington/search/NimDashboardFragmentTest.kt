/*
 * Robolectric tests of the dashboard, run against the stubbed backend that StubBackendRule
 * provides. The first test seeds one previous journey into the repository before starting
 * MainActivity, then reads the field labels and the first list row from the fragment that is the
 * navigation host's primary one. The second test taps the From and To cards in turn. After each
 * tap it checks the destination and its SearchField argument, checks that typed text reaches the
 * matching NimSearchView, and goes back before the next round. The third test polls until the
 * shown map's camera sits on MapUtils.DEFAULT_POSITION.
 */
package se.tormevik.washington.search

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.NimSearchView
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.shownMap
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor
import org.junit.Rule

/** The dashboard is the first screen, with its From/To fields and the journeys searched before. */
@RunWith(RobolectricTestRunner::class)
class NimDashboardFragmentTest {

    @get:Rule
    val backend = StubBackendRule()

    @Test
    fun dashboardShowsFieldsAndPreviousJourneys() {
        // The journey is added before the activity starts, so it is already in the repository when
        // the dashboard first fills its list.
        ServiceLocator.previousJourneyRepository().add(
            PreviousJourney(PreviousJourney.Point("1001", "Central Station", 59.33, 18.05),
                PreviousJourney.Point("3001", "Lake Road", 59.61, 17.73))
        )
        val main = startMainActivity()
        // Runs what is queued on the main looper, so the navigation host has a primary fragment
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = main.navigationHost()
        // The cast throws ClassCastException if the primary fragment is not NimDashboardFragment.
        val view = (navHost.childFragmentManager.primaryNavigationFragment as NimDashboardFragment).requireView()
        assertEquals("From", view.requireViewById<TextView>(R.id.fromFieldText).text.toString())
        assertEquals("To", view.requireViewById<TextView>(R.id.toFieldText).text.toString())
        val list = view.requireViewById<RecyclerView>(R.id.previousJourneysList)
        // A RecyclerView that has never been measured and laid out binds no rows. Laying it out in
        // a 1000×1000 box makes findViewHolderForAdapterPosition(0) return the first row instead
        // of null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Row 0 is the journey added above, and its item view is expected to be a TextView itself.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertTrue(row.text.contains("Central Station"))
    }

    /**
     * The From and To cards are what the user taps; each opens the search with its
     * field active; what the user types then goes into that field.
     */
    @Test
    fun fromAndToCardsOpenTheSearchForTheirField() {
        val main = startMainActivity()
        val nav = main.navigationHost().navController
        // Each triple holds the card text to tap, the SearchField value the destination must
        // receive and the id of the NimSearchView that must get the typed text.
        for ((word, field, input) in listOf(Triple("From", SearchField.FROM, R.id.fromView), Triple("To", SearchField.TO, R.id.toView))) {
            main.window.decorView.tapText(word)
            assertEquals(R.id.journeySuggestionFragment, nav.currentDestination?.id)
            assertEquals(field, nav.currentBackStackEntry?.arguments?.getString(SearchField.ARG))
            // Focus may reach the input only after later layout passes, so a layout is requested
            // on each poll until an EditText holds focus.
            waitFor("an input's focus") { main.window.decorView.requestLayout(); main.window.decorView.findFocus() is EditText }
            (main.window.decorView.findFocus() as EditText).setText("Harb")
            // The text goes into whatever EditText has focus, so this check shows that focus
            // landed in this field's own search view.
            assertEquals("Harb", main.findViewById<NimSearchView>(input).text)
            // Going back returns to the dashboard so the next round can tap its card, and idling
            // lets the pop finish first.
            main.onBackPressedDispatcher.onBackPressed()
            idleMainLooper()
        }
    }

    /** The dashboard's map comes through MapView.getMapAsync and shows the city centre. */
    @Test
    fun dashboardMapGetsItsMap() {
        val main = startMainActivity()
        // shownMap() can be null until the map arrives through getMapAsync, so the safe calls keep
        // the poll running until the camera target matches.
        waitFor("the dashboard map on the city centre") { main.window.decorView.shownMap()?.camera?.target == MapUtils.DEFAULT_POSITION }
    }
}
