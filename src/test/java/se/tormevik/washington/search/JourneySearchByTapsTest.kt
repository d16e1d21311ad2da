package se.tormevik.washington.search

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.location.AppLocationManager
import se.tormevik.washington.navigationHost
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.view.NimSearchView
import se.tormevik.washington.view.OccupancyView
import se.tormevik.washington.ticket.fragment.allViews
import se.tormevik.washington.waitFor

/** The journey search as a user meets it and "my position", all by taps and typing from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class JourneySearchByTapsTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val state = ServiceLocator.journeySearchState()

    @After
    fun tearDown() {
        state.from.value = null
        state.to.value = null
        state.lineTypeFilter.value = null
        state.occupancyFilterEnabled.value = false
        shadowOf(deviceLocation()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
    }

    private fun MainActivity.screen(): View =
        navigationHost().childFragmentManager.primaryNavigationFragment!!.requireView()

    private fun journeyRequests() = backend.stub.requests("GET", "v1/Journey")

    /** The departure and arrival times of the journey cards shown. */
    private fun MainActivity.shownJourneys(): List<String> {
        val list = screen().findViewById<RecyclerView>(R.id.searchResultList) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.suggestionTimes)?.takeIf { v -> v.isShown }?.text?.toString() }
    }

    /** The start, then the dashboard's row of the journey searched before from Harbour to Lake Road: its journeys. */
    private fun searchFromDashboard(): MainActivity {
        ServiceLocator.previousJourneyRepository().add(
            PreviousJourney(PreviousJourney.Point("1003", "Harbour", 0.0, 0.0), PreviousJourney.Point("3001", "Lake Road", 0.0, 0.0))
        )
        val activity = startMainActivity()
        activity.screen().tapText("Harbour – Lake Road")
        waitFor("the journeys") { activity.shownJourneys().isNotEmpty() }
        return activity
    }

    /** Taps the From field, types [text] in it and, once [found] is among the points, taps the point [pick]. */
    private fun MainActivity.pickFrom(text: String, found: String, pick: String) {
        val input = screen().requireViewById<NimSearchView>(R.id.fromView).binding.input
        tap(input)
        input.setText(text)
        val points = screen().requireViewById<View>(R.id.searchResultList)
        waitFor("the points") { findShownText(points, found) != null }
        points.tapText(pick)
    }

    private fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        idleMainLooper()
    }

    /** The system location service that the app's location manager reads (ServiceLocator outlives each test's Application). */
    private fun deviceLocation(): LocationManager = AppLocationManager::class.java.getDeclaredField("systemManager")
        .apply { isAccessible = true }.get(ServiceLocator.locationManager()) as LocationManager

    /**
     * The answer [grant] of the OS's permission screen, which the app started for the location; granted,
     * the device is at a position (Robolectric's location shadow).
     */
    private fun MainActivity.answerLocationRequest(grant: Boolean) {
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(this).lastRequestedPermission.requestedPermissions[0])
        val permissionScreen = shadowOf(this).nextStartedActivityForResult.intent
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(deviceLocation()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3304; longitude = 18.0585 })
        }
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        shadowOf(this).receiveResult(permissionScreen, android.app.Activity.RESULT_OK, answer)
        idleMainLooper()
    }

    /** Back from a journey's details, the same journeys show, with no new search. */
    @Test
    fun backFromDetailsShowsTheSameJourneys() {
        val activity = searchFromDashboard()
        val journeys = activity.shownJourneys()
        val searches = journeyRequests().size

        activity.screen().tapText(journeys.first())
        waitFor("the details") { activity.screen().findViewById<View>(R.id.journeyDetailsList) != null }
        activity.back()

        waitFor("the journeys again") { activity.shownJourneys() == journeys }
        assertEquals(searches, journeyRequests().size)
        assertEquals("Harbour", activity.screen().requireViewById<NimSearchView>(R.id.fromView).text)
        assertEquals("Lake Road", activity.screen().requireViewById<NimSearchView>(R.id.toView).text)
    }

    /** Every filter option can be tapped; back, the journeys are searched anew with the choice. */
    @Test
    fun everyFilterOptionTapsAndBackSearchesWithTheChoice() {
        val activity = searchFromDashboard()
        activity.screen().tapText("Search filters")
        for (option in listOf("Shortest travel time", "Fewest changes", "Slow", "Normal", "Fast", "Short", "Long")) {
            activity.screen().tapText(option)
        }
        activity.back()

        waitFor("a search with the filters") { journeyRequests().last().query["priority"] == "FEWER_CHANGES" }
        val query = journeyRequests().last().query
        assertEquals("FAST", query["walkSpeed"])
        assertEquals(MaxWalkDistance.LONG.value.toString(), query["maxWalkDistance"])
        waitFor("the new journeys") { activity.shownJourneys().isNotEmpty() }
    }

    /** A line type unticked, Done: the search's journeys in the remaining line types show. */
    @Test
    fun lineTypeDoneShowsTheNewSearchesJourneys() {
        val activity = searchFromDashboard()
        activity.screen().tapText("Line types")
        waitFor("the line types") { findShownText(activity.screen(), "Bus") != null }
        activity.screen().tapText("Bus")
        tap(activity.screen().requireViewById(R.id.doneButton))

        waitFor("a search in the line types") { journeyRequests().last().query["lineTypes"] == "TRAM,TRAIN" }
        waitFor("its journeys") { activity.shownJourneys().isNotEmpty() }
    }

    /** A journey's details show occupancy once the line types' occupancy switch is on (Done). */
    @Test
    fun occupancySwitchShowsOccupancyInTheDetails() {
        val activity = searchFromDashboard()
        val journey = activity.shownJourneys().first()
        fun openDetails(): RecyclerView {
            activity.screen().tapText(journey)
            waitFor("the details") { activity.screen().requestLayout(); activity.screen().findViewById<RecyclerView>(R.id.journeyDetailsList)?.childCount ?: 0 > 0 }
            return activity.screen().requireViewById(R.id.journeyDetailsList)
        }
        val occupancy = { list: RecyclerView -> allViews(list).filter { it is OccupancyView && it.isShown } }

        assertEquals(emptyList<View>(), occupancy(openDetails()))
        activity.back()
        activity.screen().tapText("Line types")
        tap(activity.screen().requireViewById(R.id.occupancySwitch))
        tap(activity.screen().requireViewById(R.id.doneButton))
        waitFor("the journeys") { activity.shownJourneys().isNotEmpty() }
        val details = openDetails()
        waitFor("occupancy in the details") { occupancy(details).isNotEmpty() }
    }

    /** From typed and picked as the same stop as To: no journeys, and the message says so. */
    @Test
    fun noJourneysShowsItsMessage() {
        val activity = searchFromDashboard()
        activity.pickFrom("Lake", "Lake Road", "Lake Road")

        waitFor("the message") { findShownText(activity.screen(), "No journeys found") != null }
        assertEquals("3001", journeyRequests().last().query["fromId"])
    }

    /** Typing in From, then the swap button: the journeys of the swapped points replace the points shown. */
    @Test
    fun swapAfterTypingShowsTheSwappedJourneys() {
        val activity = searchFromDashboard()
        val input = activity.screen().requireViewById<NimSearchView>(R.id.fromView).binding.input
        tap(input)
        input.setText("Cent")
        waitFor("the points") { findShownText(activity.screen().requireViewById(R.id.searchResultList), "Central Station") != null }

        tap(activity.screen().requireViewById(R.id.switchButton))
        waitFor("the swapped journeys") { activity.shownJourneys().isNotEmpty() }
        assertEquals("3001", journeyRequests().last().query["fromId"])
    }

    /** A journey link shows the journeys between its points. */
    @Test
    fun journeyLinkShowsItsJourneys() {
        val link = Uri.parse("https://app.transit.example/journey?fromId=1003&fromName=Harbour&toId=3001&toName=Lake%20Road")
        val activity = startMainActivity(Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), MainActivity::class.java))

        waitFor("the link's journeys") { activity.shownJourneys().isNotEmpty() }
        assertEquals("1003", journeyRequests().last().query["fromId"])
        assertEquals("3001", journeyRequests().last().query["toId"])
    }

    /** "My position" picked in the search asks for the location and, granted, searches from the device's position. */
    @Test
    fun myPositionInTheSearchUsesTheDevicePosition() {
        val activity = searchFromDashboard()
        activity.pickFrom("Cent", "Central Station", "My position")
        activity.answerLocationRequest(grant = true)

        waitFor("a search from the position") { journeyRequests().last().query["fromLat"] == "59.3304" }
        assertEquals("18.0585", journeyRequests().last().query["fromLon"])
        assertEquals("My position", activity.screen().requireViewById<NimSearchView>(R.id.fromView).text)
        waitFor("its journeys") { activity.shownJourneys().isNotEmpty() }
    }

    /** The dashboard's my-position button; denied, From stays unresolved; granted, From is the device's position. */
    @Test
    fun myPositionButtonAsksForTheLocation() {
        val activity = startMainActivity()
        val button = activity.screen().requireViewById<ImageView>(R.id.myPositionButton)
        // The button shows its shape
        assertNotNull(button.drawable)

        tap(button)
        activity.answerLocationRequest(grant = false)
        assertNull(state.from.value)

        tap(button)
        activity.answerLocationRequest(grant = true)
        waitFor("From at the position") { state.from.value?.lat == 59.3304 }
        assertEquals("My position", activity.screen().requireViewById<TextView>(R.id.fromFieldText).text.toString())
    }
}
