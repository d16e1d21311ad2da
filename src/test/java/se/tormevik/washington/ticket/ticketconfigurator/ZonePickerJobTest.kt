package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.widget.TextView
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.tap
import se.tormevik.washington.ticket.fragment.openWallet
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findShownText
import se.tormevik.washington.waitFor
import se.tormevik.washington.walletButton
import se.tormevik.washington.shownMap
import androidx.navigation.NavController

/**
 * The configurator's zone button opens the zone picker, which
 * draws the chosen ticket's zone polygon (v1/Areas) on its map; a stop picked there comes back to
 * the configurator, which asks its offers for that stop.
 */
@RunWith(RobolectricTestRunner::class)
class ZonePickerJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun pickedStopGoesBackToTheConfiguratorAndTheZoneIsDrawn() {
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        val nav = navHost.navController
        val root = activity.window.decorView
        openConfiguratorFromTheWallet(activity)
        chooseTicketType(activity, "24-hour ticket")

        waitFor("the zone button") { root.requestLayout(); activity.findViewById<View>(R.id.zoneButton)?.isShown == true }
        activity.findViewById<View>(R.id.zoneButton).performClick()
        waitFor("the zone picker") { nav.currentDestination?.id == R.id.zonePickerComposeFragment }
        // The 24-hour ticket's zone A, from the stub's zone catalogue.
        waitFor("the zone polygon") { root.shownMap()?.polygons?.isNotEmpty() == true }
        assertEquals(59.28, root.shownMap()!!.polygons.single().points.minOf { it.latitude }, 1e-6)
        // The camera is where the app's maps start, in zone A
        assertEquals(se.tormevik.washington.location.MapUtils.DEFAULT_POSITION, root.shownMap()!!.camera.target)

        pickCentralStationAndGoBackToTheConfigurator(nav, root)
        assertTrue(stub.requests("POST", "v2/TicketProposal").last().body.contains("59.3303"))
    }

    /**
     * From the wallet ("choose stops") there is no configurator yet: Done opens it for the picked stop;
     * the wallet's buy buttons read the words of their actions.
     */
    @Test
    fun stopsPickedFromTheWalletOpenTheConfigurator() {
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        activity.openWallet()
        val root = activity.window.decorView
        waitFor("the wallet's stops button") { activity.walletButton(R.id.secondaryButton) != null }
        assertEquals(listOf("Buy ticket", "Choose stops", "Choose city"),
            listOf(R.id.primaryButton, R.id.secondaryButton, R.id.tertiaryButton).map { activity.findViewById<TextView>(it).text.toString() })
        tap(nearestClickable(findShownText(activity.findViewById(R.id.walletList), "Choose stops")!!))
        waitFor("the zone picker") { nav.currentDestination?.id == R.id.zonePickerComposeFragment }

        pickCentralStationAndGoBackToTheConfigurator(nav, root)
        assertEquals(R.id.nimWalletHomeFragment, nav.previousBackStackEntry?.destination?.id)
    }

    /** In the zone picker: Add stop, Central Station, Done; the configurator then shows the stop. */
    private fun pickCentralStationAndGoBackToTheConfigurator(nav: NavController, root: View) {
        compose.onNodeWithText("Add stop").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Central Station").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Central Station").performScrollTo().performClick()
        compose.onNodeWithText("Done").performScrollTo().performClick()

        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        waitFor("the picked stop") { root.requestLayout(); findShownText(root, "Central Station") != null }
    }
}
