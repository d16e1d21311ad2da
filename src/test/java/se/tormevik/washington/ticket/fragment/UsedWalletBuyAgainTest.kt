package se.tormevik.washington.ticket.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.DataProvider
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.newInstance
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import stubserver.StubServer
import java.util.Date

/**
 * Job 3: a ticket whose validity has ended is listed in the used wallet; its Buy again opens the
 * ticket configurator with the old ticket (its offer and travellers) as the purchase to repeat.
 */
@RunWith(RobolectricTestRunner::class)
class UsedWalletBuyAgainTest {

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
        TimeProvider.getInstance().setFixedTime(null)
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
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun buyAgainOpensTheConfiguratorWithTheUsedTicket() {
        val appId = runBlocking {
            DataProvider.newInstance().refresh()
            ServiceLocator.registrationStore().registrationId
        }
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

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        navController.navigate(R.id.nimUsedTicketsWalletFragment)
        val root = activity.window.decorView
        val buyAgain = activity.getString(R.string.wallet_buy_again)
        waitFor("the used ticket's Buy again") { root.requestLayout(); find(root, buyAgain) != null }

        find(root, buyAgain)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, navController.currentDestination?.id)
        @Suppress("DEPRECATION")
        val history = navController.currentBackStackEntry?.arguments?.getSerializable("historyData") as PurchasedTicketModel
        assertEquals(ticket.offerId, history.getOfferId())
        assertEquals(ticket.travelers?.sumOf { it.count }, history.travellerProducts.sumOf { it.count })
    }
}
