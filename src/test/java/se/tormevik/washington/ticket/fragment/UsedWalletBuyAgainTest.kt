package se.tormevik.washington.ticket.fragment

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import java.util.Date
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findText
import se.tormevik.washington.waitFor

/**
 * Job 3: a ticket whose validity has ended is listed in the used wallet; its Buy again opens the
 * ticket configurator with the old ticket (its offer and travellers) as the purchase to repeat.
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
    fun buyAgainOpensTheConfiguratorWithTheUsedTicket() {
        val appId = registerApp()
        val ticketId = stub.issueTicket(appId, "single-A")["id"].asString
        stub.activateTicket(ticketId)
        val manager = TicketManager.getInstance()
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.getStateAt() == TicketStatus.ACTIVE }
        // Three hours on, the 75-minute ticket has been used.
        TimeProvider.getInstance().setFixedTime(Date(System.currentTimeMillis() + 3 * 3600_000L))
        val ticket = manager.getTicketViewModel(ticketId)!!
        assertEquals(TicketStatus.USED, ticket.getStateAt())

        val activity = startMainActivity()
        val navController = activity.navigationHost().navController
        navController.navigate(R.id.nimUsedTicketsWalletFragment)
        val root = activity.window.decorView
        val buyAgain = activity.getString(R.string.wallet_buy_again)
        waitFor("the used ticket's Buy again") { root.requestLayout(); findText(root, buyAgain) != null }

        findText(root, buyAgain)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, navController.currentDestination?.id)
        @Suppress("DEPRECATION")
        val history = navController.currentBackStackEntry?.arguments?.getSerializable("historyData") as PurchasedTicketModel
        assertEquals(ticket.offerId, history.getOfferId())
        assertEquals(ticket.travelers?.sumOf { it.count }, history.travellerProducts.sumOf { it.count })
    }
}
