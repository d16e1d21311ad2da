package se.tormevik.washington.ticket.fragment

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.navigationHost
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.payment.PurchasedTicketHistory
import se.tormevik.washington.ticket.ticketconfigurator.buyUntilThePaymentStatus
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor
import java.util.Date

/**
 * A ticket bought in the configurator shows on the wallet home as a purchase in progress
 * while the backend has it unpaid; once paid it is at once an unused ticket there and a recent
 * purchase (with the time it was bought), whose Buy again opens the configurator on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // all the wallet's rows on screen
class WalletPurchasesTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    /** From the wallet home, buys a 24-hour ticket for an adult with the stored card and comes back; the purchase's id. */
    private fun buyFromTheWallet(activity: MainActivity): String {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val nav = activity.navigationHost().navController
        val purchaseId = buyUntilThePaymentStatus(activity, "24-hour ticket", "Adult")
        nav.popBackStack()
        assertEquals(R.id.nimWalletHomeFragment, nav.currentDestination?.id)
        return purchaseId
    }

    @Test
    fun purchaseIsPendingThenARecentPurchaseWhoseBuyAgainOpensTheConfigurator() {
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        val purchaseId = buyFromTheWallet(activity)

        // Back on the wallet home, the unpaid purchase is in progress; paid, it is a recent purchase.
        val root = activity.window.decorView
        waitFor("the purchase in progress") { root.requestLayout(); activity.findViewById<View>(R.id.ongoingPurchaseOval) != null }
        backend.stub.pay(purchaseId)
        val buyAgain = activity.getString(R.string.wallet_buy_again)
        waitFor("the recent purchase") { root.requestLayout(); findShownText(root, buyAgain) != null }
        assertNull(activity.findViewById<View>(R.id.ongoingPurchaseOval))
        val bought = PurchasedTicketHistory.tickets().single()
        assertNotNull(findShownText(root, activity.getString(R.string.wallet_recent_purchase_time, TicketDateFormatter.formatShortDateTime(Date(bought.travel)))))

        activity.tapWhenShown(buyAgain)
        idleMainLooper()
        assertEquals(R.id.ticketConfiguratorFragment, nav.currentDestination?.id)
        @Suppress("DEPRECATION")
        assertEquals(bought, nav.currentBackStackEntry?.arguments?.getSerializable("historyData"))
    }

    @Test
    fun paidPurchaseShowsAtOnceAsAnUnusedTicketOnTheWalletHome() {
        val activity = startMainActivity()
        val purchaseId = buyFromTheWallet(activity)
        backend.stub.pay(purchaseId)

        // The entry to the unused tickets counts the new ticket (its row is rebound, so it is looked up anew).
        val unused = activity.getString(R.string.wallet_unused_tickets_title)
        val root = activity.window.decorView
        waitFor("the unused count") {
            root.requestLayout()
            findShownText(root, unused)?.let { title -> generateSequence(title) { it.parent as? View }.first { it.id == R.id.walletAdapterCardView } }
                ?.findViewById<TextView>(R.id.walletAdapterIndicator)?.let { it.isShown && it.text.toString() == "1" } == true
        }
    }
}
