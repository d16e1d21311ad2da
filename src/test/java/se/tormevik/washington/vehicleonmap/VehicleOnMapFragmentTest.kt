package se.tormevik.washington.vehicleonmap

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import stubserver.StubServer

/** Issue 8 jobs 7 and 8: departures from a stop and the vehicles on the map (vehicleOnMapFragment). */
@RunWith(RobolectricTestRunner::class)
class VehicleOnMapFragmentTest {

    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    private fun open(stopAreaId: String?): VehicleOnMapFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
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

    /** Job 8: the hub's vehicles and line routes are drawn; a departure centres the map on its line. */
    @Test
    fun vehiclesFromTheHubOnTheMap() {
        val map = StandInMap()
        val fragment = open("1001")
        fragment.onMapReady(map.map)
        waitUntil { stub.requests("GET", "v1/VehicleHub/Vehicles").isNotEmpty() && map.calls["addMarker"] != null }
        waitUntil { departures(fragment).adapter!!.itemCount == 2 }

        assertEquals(6, map.calls["addPolyline"])
        assertTrue(map.calls["addMarker"]!! >= 2)
        departures(fragment).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, map.calls["animateCamera"])
    }

    /** A GoogleMap over a stand-in of its delegate (no Play services here) that counts the calls made on it. */
    private class StandInMap {
        val calls = HashMap<String, Int>()
        val map = GoogleMap(proxy(IGoogleMapDelegate::class.java))

        init {
            CameraUpdateFactory::class.java.getMethod("zza", ICameraUpdateFactoryDelegate::class.java)
                .invoke(null, proxy(ICameraUpdateFactoryDelegate::class.java))
            val factory = Class.forName("com.google.android.gms.internal.maps.zzk")
            BitmapDescriptorFactory::class.java.getMethod("zza", factory).invoke(null, proxy(factory))
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            calls.merge(method.name, 1, Int::plus)
            when (method.name) {
                "hashCode" -> 0
                "equals" -> false
                "toString" -> "stand-in"
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Long.TYPE -> 0L
                    else -> if (method.returnType.isInterface) proxy(method.returnType) else null
                }
            }
        } as T
    }
}
