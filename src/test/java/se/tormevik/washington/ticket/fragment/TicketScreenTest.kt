/*
 * Robolectric tests drive MainActivity against the stub backend set up by the rule. One test
 * issues and activates a ticket, schedules a user sync and waits until the ticket manager holds
 * the ticket's validity, then opens the wallet and the ticket screen and reads its detail rows.
 * The other starts the activity with a shortcut intent for a ticket id the stub never issued and
 * checks where navigation lands. Both tests wait rather than assert at once, because sync and
 * navigation finish asynchronously.
 */
package se.tormevik.washington.ticket.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.navigationHost
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketUriBuilder
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.waitFor

/**
 * The ticket screen: an active ticket opened from the wallet shows its validity from–to,
 * its ticket type and its zones; the active-ticket shortcut with a ticket the wallet does not hold
 * shows the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class TicketScreenTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    /**
     * Reads the subtitle TextView of the detail row with the given id inside the ticketDetails
     * container; if the container or the row is absent, the chained lookup fails the test with an
     * exception.
     */
    private fun MainActivity.detailRow(id: Int): TextView =
        findViewById<View>(R.id.ticketDetails).findViewById<View>(id).findViewById(R.id.subtitle)

    @Test
    fun activeTicketShowsItsValidityFromToTypeAndZone() {
        val appId = registerApp()
        val manager = TicketManager.getInstance()
        // Waits for the sync that registration starts, so the ticket issued next reaches the app
        // through the USER sync scheduled below.
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        val ticketId = backend.stub.issueTicket(appId, "single-AB")["id"].asString
        backend.stub.activateTicket(ticketId)
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        // A non-null validFrom shows that the synced copy carries the activation, not only the
        // issued ticket.
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.validFrom != null }

        val activity = startMainActivity()
        activity.openWallet()
        activity.tapWhenShown(activity.getString(R.string.wallet_open_ticket))
        // Navigation completes asynchronously, so the rows are read only after ticketFragment is
        // the current destination and the looper has drained.
        waitFor("the ticket screen") { activity.navigationHost().navController.currentDestination?.id == R.id.ticketFragment }
        idleMainLooper()

        val validity = activity.detailRow(R.id.ticketValidTime).text.toString()
        // The validity text is the assertion message, so a failure shows what was displayed; only
        // the prefix is checked because the times depend on when the stub activated the ticket.
        assertTrue(validity, validity.startsWith("Valid from ") && activity.detailRow(R.id.ticketValidTime).isShown)
        assertEquals("Single ticket", activity.detailRow(R.id.ticketType).text.toString())
        assertTrue(activity.detailRow(R.id.ticketType).isShown)
        activity.shownText("Zone A, Zone B")
    }

    @Test
    fun shortcutToATicketTheWalletDoesNotHoldShowsTheWallet() {
        // The action and data match those of the active-ticket shortcut, and the URI carries an id
        // that the wallet does not hold.
        val activity = startMainActivity(
            Intent("fromShortcutToWallet").setClassName("se.tormevik.washington", MainActivity::class.java.name)
                .setData(TicketUriBuilder.buildUri("T-unknown"))
        )
        idleMainLooper()
        // With no matching ticket, the app stays on the wallet home, and its unused-tickets title
        // confirms that the screen is shown.
        assertEquals(R.id.nimWalletHomeFragment, activity.navigationHost().navController.currentDestination?.id)
        activity.shownText(activity.getString(R.string.wallet_unused_tickets_title))
    }
}
