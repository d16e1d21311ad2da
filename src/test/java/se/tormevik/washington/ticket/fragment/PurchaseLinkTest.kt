package se.tormevik.washington.ticket.fragment

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.navigationHost
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.ticketconfigurator.addTraveller
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal
import se.tormevik.washington.waitFor

/**
 * A purchase link, as the OS starts the app with it, opens the ticket configurator
 * (MainScreenViewModel.loadTicketConfigurator) with the link's ticket type chosen for the link's stops;
 * a ticket type that is not offered takes the configurator's "ticket type missing" path.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseLinkTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    private fun openLink(query: String) =
        startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.transit.example/PurchaseTicket?$query")))

    @Test
    fun purchaseLinkOpensTheConfiguratorOnItsTicketTypeAndStops() {
        val activity = openLink("offerId=day-A&fromLoc=1001&toLoc=1002")
        waitFor("the configurator") { activity.navigationHost().navController.currentDestination?.id == R.id.ticketConfiguratorFragment }

        // The 24-hour ticket is chosen without a tap: its traveller rows show, and an adult costs its price.
        addTraveller(activity, "Adult")
        waitForTotal(activity, 165)
        val route = stub.requests("GET", "v2/StopAreasProposal").single().query
        assertEquals(listOf("1001", "1002"), listOf(route["fromLoc"], route["toLoc"]))
        assertEquals(2, stub.requests("POST", "v2/TicketProposal").last().json().getAsJsonArray("coordinates").size())
    }

    @Test
    fun purchaseLinkWithATicketTypeNotOfferedShowsTheMissingTicketType() {
        openLink("offerId=no-such-ticket")

        waitFor("the missing ticket type") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?.let { findShownText(it, "This ticket type is no longer sold.") } != null
        }
    }
}
