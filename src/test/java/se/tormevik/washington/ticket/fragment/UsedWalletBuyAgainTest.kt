/*
 * Issues a single ticket for two adults, activates it and syncs it in, then moves the shared
 * TimeProvider clock forward so the app treats the ticket as used. The test then walks from the
 * used wallet to Buy again and checks the restored count and total. tearDown clears the fixed time
 * so that later tests run on the real clock.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import se.tormevik.washington.ticket.ticketconfigurator.TicketArticleRowView
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal
import se.tormevik.washington.waitFor
import java.util.Date

/**
 * A ticket whose validity has ended is listed in the used wallet; its Buy again opens the
 * ticket configurator on the old ticket, with its travellers counted as before and priced.
 */
@RunWith(RobolectricTestRunner::class)
class UsedWalletBuyAgainTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @After
    fun tearDown() {
        TimeProvider.getInstance().setFixedTime(null)
    }

    @Test
    fun buyAgainRestoresTheTravellersWithTheirCountsAndPrice() {
        val appId = registerApp()
        // The count of 2 adults is what Buy again must restore in the configurator.
        val ticketId = stub.issueTicket(appId, "single-A", "adult", 2)["id"].asString
        stub.activateTicket(ticketId)
        val manager = TicketManager.getInstance()
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        // validTo is only present once the activation has synced, so the clock shift below
        // actually puts the ticket past its end.
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.validTo != null }
        // Three hours on, the 75-minute ticket has been used.
        TimeProvider.getInstance().setFixedTime(Date(System.currentTimeMillis() + 3 * 3600_000L))

        val activity = startMainActivity()
        activity.openWallet()
        activity.tapWhenShown(activity.getString(R.string.wallet_used_tickets_title))
        activity.tapWhenShown(activity.getString(R.string.wallet_buy_again))

        // Climbs from the "Adult" label through its parents to the enclosing TicketArticleRowView,
        // the row that owns the count field.
        val adult = generateSequence(activity.shownText("Adult")) { it.parent as? View }.first { it is TicketArticleRowView }
        waitFor("the two adults") { adult.findViewById<TextView>(R.id.count).text.toString() == "2" }
        // The expected total is two adults times the stub's per-adult amount of 39, so 78.
        waitForTotal(activity, 2 * 39)
        assertEquals(true, activity.findViewById<View>(R.id.buyButton).isEnabled)
    }
}
