package se.tormevik.washington.ticket.fragment

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.navigationHost
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.payment.PurchasedTicketHistory
import se.tormevik.washington.ticket.ticketconfigurator.addTraveller
import se.tormevik.washington.ticket.ticketconfigurator.chooseTicketType
import se.tormevik.washington.ticket.ticketconfigurator.openConfiguratorFromTheWallet
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor

/**
 * Job 1: a ticket bought in the configurator shows on the wallet home as a purchase in progress
 * while the backend has it unpaid; once paid it is a recent purchase, whose Buy again opens the
 * configurator on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // all the wallet's rows on screen
class WalletPurchasesTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    @Test
    fun purchaseIsPendingThenARecentPurchaseWhoseBuyAgainOpensTheConfigurator() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        openConfiguratorFromTheWallet(activity)
        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        val root = activity.window.decorView
        waitFor("Buy") { root.requestLayout(); activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the card payment") { nav.currentDestination?.id == R.id.paymentOptionsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the payment status") { nav.currentDestination?.id == R.id.paymentFragment }
        val purchaseId = nav.currentBackStackEntry!!.arguments!!.getString("paymentReference")!!

        // Back on the wallet home, the unpaid purchase is in progress; paid, it is a recent purchase.
        nav.popBackStack()
        assertEquals(R.id.nimWalletHomeFragment, nav.currentDestination?.id)
        waitFor("the purchase in progress") { root.requestLayout(); activity.findViewById<View>(R.id.ongoingPurchaseOval) != null }
        backend.stub.pay(purchaseId)
        val buyAgain = activity.getString(R.string.wallet_buy_again)
        waitFor("the recent purchase") { root.requestLayout(); findShownText(root, buyAgain) != null }
        assertNull(activity.findViewById<View>(R.id.ongoingPurchaseOval))

        findShownText(root, buyAgain)!!.performClick()
        idleMainLooper()
        assertEquals(R.id.ticketConfiguratorFragment, nav.currentDestination?.id)
        @Suppress("DEPRECATION")
        assertEquals(PurchasedTicketHistory.tickets().single(), nav.currentBackStackEntry?.arguments?.getSerializable("historyData"))
    }
}
