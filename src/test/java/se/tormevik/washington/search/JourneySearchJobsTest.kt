package se.tormevik.washington.search

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.SearchFilterLifecycleViewModel
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.location.MapUtils
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil
import se.tormevik.washington.waitFor
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.findShownText
import se.tormevik.washington.shownMap

/** The journey search jobs: suggestions with the saved filters, details, line types, stops. */
@RunWith(RobolectricTestRunner::class)
class JourneySearchJobsTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val stub get() = backend.stub
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        ServiceLocator.journeySearchState().from.value = point("1003", "Harbour")
        ServiceLocator.journeySearchState().to.value = point("3001", "Lake Road")
        activity = startMainActivity()
    }

    @After
    fun tearDown() {
        ServiceLocator.journeySearchState().from.value = null
        ServiceLocator.journeySearchState().to.value = null
        ServiceLocator.journeySearchState().lineTypeFilter.value = null
    }

    private fun point(id: String, name: String) = TravelPointViewModel.create(
        id = id, name = name, type = LocationType.LOCATION, lat = 0.0, lon = 0.0, shortcut = null, meters = null
    )

    private fun nav(): NavController =
        activity.navigationHost().navController

    private fun screen(): View =
        activity.navigationHost()
            .childFragmentManager.primaryNavigationFragment!!.requireView()

    private fun list(id: Int): RecyclerView = screen().requireViewById<RecyclerView>(id).also {
        it.measure(0, 0); it.layout(0, 0, 1000, 4000)
    }

    /** The rows of a list on the current screen; 0 while that screen is not shown yet. */
    private fun count(id: Int): Int =
        if (screen().findViewById<RecyclerView>(id) == null) 0 else list(id).adapter?.itemCount ?: 0

    /** Journeys between the stops are found with the saved filter choices and shown as cards. */
    private fun searchJourneys(): RecyclerView {
        nav().navigate(R.id.action_nimDashboardFragment_to_journeySuggestionFragment)
        waitUntil { stub.requests("GET", "v1/Journey").isNotEmpty() && list(R.id.searchResultList).adapter!!.itemCount > 3 }
        return list(R.id.searchResultList)
    }

    /** From the journeys found, the line types screen with its three line types loaded. */
    private fun openLineTypes() {
        nav().navigate(R.id.action_journeySuggestionFragment_to_lineTypeFiltersFragment)
        waitUntil { count(R.id.recyclerView) == 3 }
    }

    /** Clicks the first line type's check box and applies the choice with Done. */
    private fun toggleFirstLineTypeAndApply() {
        list(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<CheckBox>(R.id.checkBox).performClick()
        screen().requireViewById<View>(R.id.doneButton).performClick()
    }

    /** The search sends the filters chosen before and shows the journeys found. */
    @Test
    fun searchUsesSavedFiltersAndShowsJourneys() {
        ViewModelProvider(activity)[SearchFilterLifecycleViewModel::class.java].setTravelPriority(SearchPriority.FEWER_CHANGES)

        val results = searchJourneys()

        val query = stub.requests("GET", "v1/Journey").last().query
        assertEquals("1003", query["fromId"])
        assertEquals("FEWER_CHANGES", query["priority"])
        val card = results.findViewHolderForAdapterPosition(3)!!.itemView
        assertTrue(card.requireViewById<android.widget.TextView>(R.id.suggestionTimes).text.contains("–"))
    }

    /** A journey opens its details; a ride opens the stops of its route link. */
    @Test
    fun journeyDetailsAndStopsOfARide() {
        searchJourneys().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitUntil { nav().currentDestination?.id == R.id.journeyDetailsFragment }
        val details = list(R.id.journeyDetailsList)
        assertTrue(details.adapter!!.itemCount >= 2)

        details.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { nav().currentDestination?.id == R.id.stopDetailsFragment && count(R.id.stopList) > 0 }
        assertEquals(3, list(R.id.stopList).adapter!!.itemCount)
        // The ride's travel time shows on the stop it ends at, not on the one it starts from.
        val travelTime = { row: Int -> list(R.id.stopList).findViewHolderForAdapterPosition(row)!!.itemView.requireViewById<View>(R.id.totalTravelTime) }
        assertTrue(travelTime(2).isShown)
        assertTrue(!travelTime(0).isShown)
    }

    /** The buy button under the journey opens the ticket configurator with the journey's stops. */
    @Test
    fun buyButtonOpensTheConfiguratorWithTheJourney() {
        // zones A and B: a single ticket covers the journey, so it can be bought
        ServiceLocator.journeySearchState().to.value = point("2001", "North Square")
        searchJourneys().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitUntil { nav().currentDestination?.id == R.id.journeyDetailsFragment }
        val details = list(R.id.journeyDetailsList)
        details.findViewHolderForAdapterPosition(details.adapter!!.itemCount - 1)!!.itemView
            .requireViewById<View>(R.id.selectTicketButton).performClick()
        waitUntil { nav().currentDestination?.id == R.id.ticketConfiguratorFragment }

        val journey = nav().currentBackStackEntry!!.arguments!!.getSerializable("journeyData")
            as se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorJourneyData
        assertEquals("Harbour", journey.travelPoints.first().name)
        assertEquals("North Square", journey.travelPoints.last().name)
    }

    /** Line types load from the backend; Done applies the choice and the next search uses it. */
    @Test
    fun lineTypeFilterAppliedToTheNextSearch() {
        searchJourneys()
        openLineTypes()
        toggleFirstLineTypeAndApply()

        waitUntil { stub.requests("GET", "v1/Journey").last().query["lineTypes"] != null }
        assertEquals("TRAM,TRAIN", stub.requests("GET", "v1/Journey").last().query["lineTypes"])
    }

    /** Typing in the From field lists the matching points (v2/Points); a picked one becomes From. */
    @Test
    fun typedNameListsPointsAndPickSetsFrom() {
        nav().navigate(R.id.action_nimDashboardFragment_to_journeySuggestionFragment, JourneySuggestionFragment.arguments(SearchField.FROM))
        shadowOf(Looper.getMainLooper()).idle()
        screen().requireViewById<se.tormevik.washington.view.NimSearchView>(R.id.fromView).text = "Cent"

        waitUntil { stub.requests("GET", "v2/Points").isNotEmpty() && list(R.id.searchResultList).adapter!!.itemCount == 2 }
        assertEquals("Cent", stub.requests("GET", "v2/Points").last().query["name"])
        list(R.id.searchResultList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("1001", ServiceLocator.journeySearchState().from.value?.id)
    }

    /** The occupancy info button of the line types shows the occupancy text of the app's configuration. */
    @Test
    fun occupancyInfoShowsConfiguredText() {
        val app = kotlinx.coroutines.runBlocking { ServiceLocator.loginRepository().registerApp(this) }.data!!
        ServiceLocator.registrationStore().saveAppInfo(null, app)
        val information = ServiceLocator.getInformationProvider()
        information.fetchInformation(listener = object : se.tormevik.washington.information.InformationListener() {})
        waitUntil { information.getText(se.tormevik.washington.information.InformationKey.OCCUPANCY_INFO) != null }
        searchJourneys()
        openLineTypes()

        screen().requireViewById<View>(R.id.occupancyInfoButton).performClick()
        waitUntil { nav().currentDestination?.id == R.id.occupancyInfoFragment }
        assertEquals("How full the vehicle is expected to be, from earlier journeys.",
            screen().requireViewById<android.widget.TextView>(R.id.occupancyInfoText).text.toString())
    }

    /** Reset shows the defaults on screen only; leaving without Done keeps the saved choice. */
    @Test
    fun lineTypeResetIsNotAppliedWithoutDone() {
        searchJourneys()
        openLineTypes()
        toggleFirstLineTypeAndApply()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = ServiceLocator.journeySearchState().lineTypeFilter.value

        openLineTypes()
        val toolbar = screen().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.resetButton, 0)
        val filters = ViewModelProvider(activity)[se.tormevik.washington.view.model.JourneyMapViewModel::class.java].getLineTypeFilters()!!
        assertEquals(null, filters.getSelectedValue().value)
        nav().popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(saved, ServiceLocator.journeySearchState().lineTypeFilter.value)
        assertTrue(saved != null)
    }

    /**
     * "Choose on map" opens the map; the stops near its centre load when the camera stops,
     * nearest first; a stop and the map centre (its buttons) make the route that goes back to the search.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun mapSearchPicksRouteFromNearbyStops() {
        val root = activity.window.decorView
        root.tapText("From")
        waitFor("the map row") { root.requestLayout(); findShownText(root, "Choose on map") != null }
        root.tapText("Choose on map")

        waitFor("the nearby stops") { root.requestLayout(); screen().findViewById<RecyclerView>(R.id.suggestionList)?.findViewHolderForAdapterPosition(2) != null }
        val stops = screen().requireViewById<RecyclerView>(R.id.suggestionList)
        val rows = (0..2).map { stops.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Central Station", "City Hall", "Harbour"), rows.map { it.requireViewById<android.widget.TextView>(R.id.pointName).text.toString() })
        assertTrue(root.shownMap()!!.markers.map { it.title }.containsAll(listOf("Central Station", "City Hall", "Harbour")))
        tap(rows[1])
        tap(screen().requireViewById(R.id.fabPrimary))
        tap(screen().requireViewById(R.id.fabSecondary))

        assertEquals(R.id.journeySuggestionFragment, nav().currentDestination?.id)
        assertEquals("City Hall", ServiceLocator.journeySearchState().from.value?.name)
        assertEquals(MapUtils.DEFAULT_POSITION.latitude, ServiceLocator.journeySearchState().to.value!!.lat, 1e-9)
    }
}
