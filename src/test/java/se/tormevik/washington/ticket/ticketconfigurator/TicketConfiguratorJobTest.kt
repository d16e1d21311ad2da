package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.view.model.PaymentCardViewModel
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findShownText
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.waitFor

/**
 * The wallet's buy button opens the ticket configurator with the offers of the
 * backend; choosing a ticket type and a traveller shows its price, and Buy creates the purchase
 * (v4/TicketPurchase) and opens the default card payment (payment_navigation), then the purchase's status.
 * Its sheets: another ticket type (ticketTypeBottomSheet), the number of tickets
 * (ticketAmountBottomSheet) and an add-on the backend offers (ticketConfiguratorAddonFragment)
 * each reach the price.
 */
@RunWith(RobolectricTestRunner::class)
class TicketConfiguratorJobTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun chosenTicketTypeIsPricedAndBuyGoesToPayment() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        val root = activity.window.decorView
        openConfiguratorFromTheWallet(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, nav.currentDestination?.id)

        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        shadowOf(Looper.getMainLooper()).idle()

        waitForTotal(activity, 165)
        assertTrue(activity.findViewById<View>(R.id.buyButton).isEnabled)

        // The default card payment opens its payment screen with the stored card; back from it
        // the configurator moves on to the purchase's status.
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the card payment") { nav.currentDestination?.id == R.id.paymentOptionsFragment }
        assertEquals(1, stub.requests("POST", "v4/TicketPurchase").size)
        waitFor("the stored card") { root.requestLayout(); findShownText(root, "My card") != null }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the payment status") { nav.currentDestination?.id == R.id.paymentFragment }
    }

    /** Taps the row showing [text] in the sheet now open. */
    private fun chooseInSheet(navHost: NavHostFragment, text: String) {
        waitFor("the sheet") { navHost.childFragmentManager.fragments.lastOrNull() is DialogFragment }
        val sheet = (navHost.childFragmentManager.fragments.last() as DialogFragment).requireView()
        waitFor("'$text' in the sheet") { sheet.rootView.requestLayout(); findShownText(sheet, text) != null }
        nearestClickable(findShownText(sheet, text)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun typeCountAndAddonFromTheirSheetsArePriced() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        val nav = navHost.navController
        val root = activity.window.decorView
        openConfiguratorFromTheWallet(activity)
        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        shadowOf(Looper.getMainLooper()).idle()
        val total = { amount: Int -> waitForTotal(activity, amount) }
        total(165)

        // The type and count cards hold their content and open their sheets by a tap
        tapWhenShown(activity, "the chosen type's card") { activity.findViewById(R.id.selectedTicketTypeButtonCard) }
        chooseInSheet(navHost, "30-day ticket")
        total(970)

        tapWhenShown(activity, "the number of tickets' card") { activity.findViewById(R.id.numberOfTicketsContainerCard) }
        chooseInSheet(navHost, "2 tickets")
        total(2 * 970)

        activity.findViewById<View>(R.id.addonContainerCard).performClick()
        waitFor("the add-on screen") { nav.currentDestination?.id == R.id.ticketConfiguratorAddonFragment }
        waitFor("the city-zone add-on") { root.requestLayout(); findShownText(root, "City zone", prefix = true) != null }
        // The city-zone add-on names the city zones it is valid in
        assertEquals("City zone Valid in the city zones: B", (findShownText(root, "City zone", prefix = true) as android.widget.TextView).text.toString())
        generateSequence(findShownText(root, "City zone", prefix = true)) { it.parent as? View }.first { it is PlusMinusRow }
            .findViewById<View>(R.id.rowPlusButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.doneButton).performClick()
        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        total(2 * (970 + 15))

        // The stub charges the add-on per traveller on its item: the amount shown.
        waitFor("Buy") { root.requestLayout(); activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the purchase") { stub.purchases().isNotEmpty() }
        assertEquals(2 * (970 + 15.0), stub.purchases().single().get("amount").asDouble, 0.0)
    }

    @Test
    fun addOnsArePricedForNoMoreTravellersThanAreLeft() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        val root = activity.window.decorView
        tapToTheConfigurator(activity)
        tapTicketTypeAndTravellers(activity, "30-day ticket", "Adult", travellers = 2)
        waitForTotal(activity, 2 * 970)
        tapCityZones(activity, 2)
        waitForTotal(activity, 2 * (970 + 15))

        // One traveller less: the order buys one city zone, and the total says so.
        tapWhenShown(activity, "the adult row's minus button") {
            findShownText(root, "Adult")?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it is TicketArticleRowView } }
                ?.findViewById(R.id.minusButton)
        }
        waitForTotal(activity, 970 + 15)
        tapWhenShown(activity, "Buy") { activity.findViewById<View>(R.id.buyButton)?.takeIf { it.isEnabled } }
        waitFor("the purchase") { stub.purchases().isNotEmpty() }
        assertEquals(970 + 15.0, stub.purchases().single().get("amount").asDouble, 0.0)
    }
}
