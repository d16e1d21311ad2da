package se.tormevik.washington.vehicleonmap

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.location.MapUtils
import se.tormevik.washington.navigationHost
import se.tormevik.washington.shownMap
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.startOnJourneyDetails
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.waitFor
import se.tormevik.washington.waitUntil

/**
 * Departures from a stop and the vehicles on the map
 * (vehicleOnMapFragment), opened from the dashboard, a journey's details and a stop's details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VehicleOnMapFragmentTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val stub get() = backend.stub

    private val centralStation = PreviousJourney.Point("1001", "Central Station", 59.3303, 18.0586)
    private val cityHall = PreviousJourney.Point("1002", "City Hall", 59.3275, 18.0543)

    /** Taps "Vehicles on map" on the current screen; the vehicle map it opens. */
    private fun MainActivity.openVehicleMap(): VehicleOnMapFragment {
        window.decorView.tapText("Vehicles on map")
        val host = navigationHost()
        waitFor("the vehicle map") { host.childFragmentManager.primaryNavigationFragment is VehicleOnMapFragment }
        return host.childFragmentManager.primaryNavigationFragment as VehicleOnMapFragment
    }

    private fun departures(fragment: VehicleOnMapFragment): RecyclerView =
        fragment.requireView().requireViewById<RecyclerView>(R.id.departureList).also {
            it.measure(0, 0); it.layout(0, 0, 1000, 4000)
        }

    /** The dashboard's entry: the hub's vehicles over the city, where the dashboard's map looks. */
    @Test
    fun dashboardOpensTheVehicleMapOverTheCity() {
        val map = checkNotNull(startMainActivity().openVehicleMap().requireView().shownMap())
        waitUntil { map.markers.isNotEmpty() }
        assertEquals(MapUtils.DEFAULT_POSITION, map.camera.target)
    }

    /**
     * From a stop's details: the stop's next departure of each line direction is listed; the
     * stop is remembered, so the dashboard's vehicle map lists it next.
     */
    @Test
    fun departuresFromAStop() {
        val activity = startOnJourneyDetails(centralStation, cityHall)
        val ride = activity.findViewById<RecyclerView>(R.id.journeyDetailsList).findViewHolderForAdapterPosition(0)!!.itemView
        tap(ride)
        waitFor("the stop's details") { activity.window.decorView.requestLayout(); activity.findViewById<View>(R.id.stopList) != null }
        val fragment = activity.openVehicleMap()
        waitUntil { departures(fragment).adapter!!.itemCount == 2 }
        assertEquals("Central Station", fragment.requireView().requireViewById<TextView>(R.id.vehicleStopName).text.toString())
        // The rows come in departure order, which changes with the time of day.
        val rows = (0..1).map { departures(fragment).findViewHolderForAdapterPosition(it)!!.itemView }
        val lineOne = rows.single { it.requireViewById<TextView>(R.id.lineNumber).text.toString() == "1" }
        assertEquals("City Hall", lineOne.requireViewById<TextView>(R.id.towards).text.toString())

        // back to the dashboard
        val navController = activity.navigationHost().navController
        while (navController.currentDestination?.id != R.id.nimDashboardFragment) {
            activity.onBackPressedDispatcher.onBackPressed()
            idleMainLooper()
        }
        val again = activity.openVehicleMap()
        waitUntil { departures(again).adapter!!.itemCount == 2 }
        assertEquals(2, stub.requests("GET", "v2/StopAreas/1001/RoutesPassing").size)
    }

    /** From a journey's details the map looks at the journey's first stop. */
    @Test
    fun journeyDetailsCentreTheMapOnTheFirstStop() {
        val harbour = PreviousJourney.Point("1003", "Harbour", 59.319, 18.072)
        val map = checkNotNull(startOnJourneyDetails(harbour, centralStation).openVehicleMap().requireView().shownMap())
        waitFor("the map on Harbour") { map.camera.target == LatLng(59.319, 18.072) }
    }

    /** From a journey's details: the hub's vehicles and line routes at the journey's first stop; a departure centres the map on its line. */
    @Test
    fun vehiclesFromTheHubOnTheMap() {
        val fragment = startOnJourneyDetails(centralStation, cityHall).openVehicleMap()
        val map = checkNotNull(fragment.requireView().shownMap())
        waitUntil { stub.requests("GET", "v1/VehicleHub/Vehicles").isNotEmpty() && map.markers.isNotEmpty() }
        waitUntil { departures(fragment).adapter!!.itemCount == 2 }

        assertEquals("Central Station", fragment.requireView().requireViewById<TextView>(R.id.vehicleStopName).text.toString())
        assertEquals(6, map.polylines.size)
        assertTrue(map.markers.size >= 2)
        departures(fragment).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(map.markers.any { it.position == map.camera.target })
    }
}
