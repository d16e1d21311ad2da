package se.tormevik.washington.swish

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.navigationHost
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.swish.ticket.SwishTickets
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.ticketconfigurator.addTraveller
import se.tormevik.washington.ticket.ticketconfigurator.chooseTicketType
import se.tormevik.washington.ticket.ticketconfigurator.openConfiguratorFromTheWallet
import se.tormevik.washington.waitFor
import java.util.concurrent.Executors

/**
 * Buy in the configurator with
 * Swish chosen creates the purchase, the Swish poll (SwishWorker) finds its payment token and the
 * Swish app is opened with it; once the stub is paid the next poll puts the ticket in the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class SwishFromBuyTest {

    @get:Rule
    val backend = StubBackendRule(resetTicketManager = true)
    private val stub get() = backend.stub
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun buyWithSwishOpensSwishAndThePaidPurchaseReachesTheWallet() {
        // The polls wait for the backend's answer, delivered on the main thread: they run on a thread of their own.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // Swish is offered when its app is installed and a mobile number is registered.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = SwishTickets.getSwishPackageName() })
        ServiceLocator.travelDataProvider().setRegisteredNumber(1L, "0701234567")

        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        val root = activity.window.decorView
        openConfiguratorFromTheWallet(activity)
        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        idleMainLooper()

        // Swish is chosen on the payment screen of the first Buy (a card payment, which it ends);
        // Buy then pays with Swish.
        waitFor("Buy") { root.requestLayout(); activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        tap(activity.findViewById(R.id.buyButton))
        waitFor("the payment options") { root.requestLayout(); nav.currentDestination?.id == R.id.paymentOptionsFragment && findShownText(root, "Swish") != null }
        root.tapText("Swish")
        waitFor("Buy") { root.requestLayout(); nav.currentDestination?.id == R.id.ticketConfiguratorFragment && activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        tap(activity.findViewById(R.id.buyButton))
        waitFor("the payment screen") { nav.currentDestination?.id == R.id.paymentFragment }
        val purchaseId = stub.purchases().last().get("id").asString

        // Unpaid: the poll finds the payment pending with its token, and Swish opens with it.
        runQueuedSwishPoll(app, purchaseId)
        var swish: Intent? = null
        waitFor("the Swish app") { swish = shadowOf(app).nextStartedActivity; swish != null }
        assertEquals(SwishTickets.getSwishPackageName(), swish!!.`package`)
        assertEquals(stub.purchaseOf(purchaseId).get("paymentToken").asString, swish!!.data?.getQueryParameter("token"))
        assertTrue(TicketManager.getInstance().getTicketViewModels().isEmpty())

        stub.pay(purchaseId)
        runQueuedSwishPoll(app, purchaseId)
        waitFor("the ticket in the wallet") { TicketManager.getInstance().getTicketViewModels().size == 1 }
    }
}
