package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import stubserver.StubServer

/**
 * Issue 8 job 9 / issue 7 job 1 (zone): the configurator's zone button opens the zone picker, which
 * draws the chosen ticket's zone polygon (v1/Areas) on its map; a stop picked there comes back to
 * the configurator, which asks its offers for that stop.
 */
@RunWith(RobolectricTestRunner::class)
class ZonePickerJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        TicketManager.reset()
    }

    @After
    fun tearDown() {
        TicketManager.reset()
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    fun pickedStopGoesBackToTheConfiguratorAndTheZoneIsDrawn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav = navHost.navController
        nav.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        waitFor("the wallet's buy button") { root.requestLayout(); activity.findViewById<View>(R.id.primaryButton) != null }
        activity.findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the offered ticket types") { root.requestLayout(); find(root, "24-hour ticket") != null }
        clickable(find(root, "24-hour ticket")!!).performClick()

        waitFor("the zone button") { root.requestLayout(); activity.findViewById<View>(R.id.zoneButton)?.isShown == true }
        activity.findViewById<View>(R.id.zoneButton).performClick()
        waitFor("the zone picker") { nav.currentDestination?.id == R.id.zonePickerComposeFragment }
        val map = StandInMap()
        (navHost.childFragmentManager.primaryNavigationFragment as ZonePickerComposeFragment).onMapReady(map.map)
        // The 24-hour ticket's zone A, from the stub's zone catalogue.
        waitFor("the zone polygon") { map.polygons.isNotEmpty() }
        assertEquals(59.28, map.polygons.single().minOf { it.latitude }, 1e-6)

        compose.onNodeWithText("Add stop").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Central Station").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Central Station").performClick()
        compose.onNodeWithText("Done").performClick()

        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        waitFor("the picked stop") { root.requestLayout(); find(root, "Central Station") != null }
        assertTrue(stub.requests("POST", "v2/TicketProposal").last().body.contains("59.3303"))
    }

    /** From the wallet ("choose stops") there is no configurator yet: Done opens it for the picked stop. */
    @Test
    fun stopsPickedFromTheWalletOpenTheConfigurator() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        nav.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        waitFor("the wallet's stops button") { root.requestLayout(); activity.findViewById<View>(R.id.secondaryButton) != null }
        activity.findViewById<View>(R.id.secondaryButton).performClick()
        waitFor("the zone picker") { nav.currentDestination?.id == R.id.zonePickerComposeFragment }

        compose.onNodeWithText("Add stop").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Central Station").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Central Station").performClick()
        compose.onNodeWithText("Done").performClick()

        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        waitFor("the picked stop") { root.requestLayout(); find(root, "Central Station") != null }
        assertEquals(R.id.nimWalletHomeFragment, nav.previousBackStackEntry?.destination?.id)
    }

    /** A GoogleMap over a stand-in of its delegate (no Play services here) that keeps the polygons added. */
    private class StandInMap {
        val polygons = mutableListOf<List<LatLng>>()
        val map = GoogleMap(proxy(IGoogleMapDelegate::class.java))

        init {
            CameraUpdateFactory::class.java.getMethod("zza", ICameraUpdateFactoryDelegate::class.java)
                .invoke(null, proxy(ICameraUpdateFactoryDelegate::class.java))
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            when (method.name) {
                "addPolygon" -> { polygons += (args[0] as PolygonOptions).points.toList(); proxy(method.returnType) }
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
