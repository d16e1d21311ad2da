package se.tormevik.washington.ticket.fragment

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import se.tormevik.washington.registerApp
import se.tormevik.washington.syncWallet
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal

/**
 * The add-on purchase: from the unused wallet the ticket's add-on screen lists the add-ons
 * the backend offers with their prices; the chosen ones add up to the total, and Buy orders them to
 * the ticket (v4/AddonPurchase/{ticketId}); once paid, the ticket screen lists them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // all the add-on screen's rows on screen
class TicketAddonFragmentTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    private fun rowOf(view: View): PlusMinusRow = view as? PlusMinusRow ?: rowOf(view.parent as View)

    /** The app with one unused ticket, whose id this is. */
    private fun holdTicket(): String {
        val ticketId = stub.issueTicket(registerApp(), "single-A")["id"].asString
        syncWallet()
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }
        return ticketId
    }

    /** Opens the add-on screen of the wallet's one unused ticket and switches on [addons]. */
    private fun chooseAddons(activity: MainActivity, vararg addons: String) {
        activity.openWallet()
        activity.tapWhenShown(activity.getString(R.string.wallet_unused_tickets_title))
        activity.tapWhenShown(activity.getString(R.string.wallet_ticket_addon))
        for (addon in addons) tap(rowOf(activity.shownText(addon)).getSwitch()!!)
    }

    @Test
    fun twoChosenAddonsAddUpWithTheirFormattedPrices() {
        holdTicket()
        val activity = startMainActivity()
        chooseAddons(activity)
        assertNotNull(findShownText(rowOf(activity.shownText("Bicycle")), "20 SEK"))
        for (addon in listOf("Bicycle", "First class")) tap(rowOf(activity.shownText(addon)).getSwitch()!!)
        waitForTotal(activity, "65 SEK")
        val sums = activity.findViewById<View>(R.id.addonSumList)
        waitFor("each add-on's sum") {
            sums.requestLayout()
            findShownText(sums, "20 SEK") != null && findShownText(sums, "45 SEK") != null
        }
    }

    @Test
    fun boughtAddonsShowOnTheTicket() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val ticketId = holdTicket()
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        chooseAddons(activity, "Bicycle", "First class")
        waitForTotal(activity, "65 SEK")
        tap(activity.findViewById(R.id.buyButton))
        waitFor("the card payment") { nav.currentDestination?.id == R.id.paymentOptionsFragment }
        assertEquals(65.0, stub.purchases().single().get("amount").asDouble, 0.0)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the payment status") { nav.currentDestination?.id == R.id.paymentFragment }
        stub.pay(nav.currentBackStackEntry!!.arguments!!.getString("paymentReference")!!)
        waitFor("the add-ons on the ticket") { TicketManager.getInstance().getTicketViewModel(ticketId)?.addons?.size == 2 }

        // Back from the purchase's status is the unused wallet, where the ticket opens.
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()
        assertEquals(R.id.nimUnusedTicketsWalletFragment, nav.currentDestination?.id)
        activity.tapWhenShown("Single ticket")
        activity.shownText("1 × Bicycle\n1 × First class")
    }
}
