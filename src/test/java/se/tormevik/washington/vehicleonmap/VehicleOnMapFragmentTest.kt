package se.tormevik.washington.vehicleonmap

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil
import se.tormevik.washington.shownMap

/** Issue 8 jobs 7 and 8: departures from a stop and the vehicles on the map (vehicleOnMapFragment). */
@RunWith(RobolectricTestRunner::class)
class VehicleOnMapFragmentTest {

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val stub get() = backend.stub
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = startMainActivity()
    }

    private fun open(stopAreaId: String?): VehicleOnMapFragment {
        val host = activity.navigationHost()
        host.navController.navigate(R.id.vehicleOnMapFragment, stopAreaId?.let { VehicleOnMapFragment.arguments(it) })
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment as VehicleOnMapFragment
    }

    private fun departures(fragment: VehicleOnMapFragment): RecyclerView =
        fragment.requireView().requireViewById<RecyclerView>(R.id.departureList).also {
            it.measure(0, 0); it.layout(0, 0, 1000, 4000)
        }

    /** Job 7: the stop's next departure of each line direction is listed; the stop is remembered for the next visit. */
    @Test
    fun departuresFromAStop() {
        val fragment = open("1001")
        waitUntil { departures(fragment).adapter!!.itemCount == 2 }
        assertEquals("Central Station", fragment.requireView().requireViewById<TextView>(R.id.vehicleStopName).text.toString())
        // The rows come in departure order, which changes with the time of day.
        val rows = (0..1).map { departures(fragment).findViewHolderForAdapterPosition(it)!!.itemView }
        val lineOne = rows.single { it.requireViewById<TextView>(R.id.lineNumber).text.toString() == "1" }
        assertEquals("City Hall", lineOne.requireViewById<TextView>(R.id.towards).text.toString())

        val again = open(null)
        waitUntil { departures(again).adapter!!.itemCount == 2 }
        assertEquals(2, stub.requests("GET", "v2/StopAreas/1001/RoutesPassing").size)
    }

    /** Job 8: the hub's vehicles and line routes are drawn on the map; a departure centres the map on its line. */
    @Test
    fun vehiclesFromTheHubOnTheMap() {
        val fragment = open("1001")
        val map = checkNotNull(fragment.requireView().shownMap())
        waitUntil { stub.requests("GET", "v1/VehicleHub/Vehicles").isNotEmpty() && map.markers.isNotEmpty() }
        waitUntil { departures(fragment).adapter!!.itemCount == 2 }

        assertEquals(6, map.polylines.size)
        assertTrue(map.markers.size >= 2)
        departures(fragment).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(map.markers.any { it.position == map.camera.target })
    }
}
