package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketManager
import stubserver.StubServer
import java.math.BigDecimal

/**
 * Issue 7 job 1: the wallet's buy button opens the ticket configurator with the offers of the
 * backend; choosing a ticket type and a traveller shows its price, and Buy creates the purchase
 * (v4/TicketPurchase) and opens the default card payment (payment_navigation), then the purchase's status.
 * Its sheets: another ticket type (ticketTypeBottomSheet), the number of tickets
 * (ticketAmountBottomSheet) and an add-on the backend offers (ticketConfiguratorAddonFragment)
 * each reach the price.
 */
@RunWith(RobolectricTestRunner::class)
class TicketConfiguratorJobTest {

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

    private fun find(view: View, text: String, prefix: Boolean = false): View? = when {
        view is TextView && (view.text.toString() == text || prefix && view.text.startsWith(text)) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, prefix) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    fun chosenTicketTypeIsPricedAndBuyGoesToPayment() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        nav.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        waitFor("the wallet's buy button") { root.requestLayout(); activity.findViewById<View>(R.id.primaryButton) != null }
        activity.findViewById<View>(R.id.primaryButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, nav.currentDestination?.id)

        waitFor("the offered ticket types") { root.requestLayout(); find(root, "24-hour ticket") != null }
        clickable(find(root, "24-hour ticket")!!).performClick()
        waitFor("the traveller rows") { root.requestLayout(); find(root, "Adult") != null }
        val adultRow = generateSequence(find(root, "Adult")) { it.parent as? View }.first { it is TicketArticleRowView }
        adultRow.findViewById<View>(R.id.plusButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val price = PriceFormatter.format(BigDecimal(165), activity)
        waitFor("the total price") { root.requestLayout(); find(activity.findViewById(R.id.totalSumContainer), price.toString()) != null }
        assertTrue(activity.findViewById<View>(R.id.buyButton).isEnabled)

        // The default card payment opens its payment screen with the stored card; back from it
        // the configurator moves on to the purchase's status.
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the card payment") { nav.currentDestination?.id == R.id.paymentOptionsFragment }
        assertEquals(1, stub.requests("POST", "v4/TicketPurchase").size)
        waitFor("the stored card") { root.requestLayout(); find(root, "My card") != null }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the payment status") { nav.currentDestination?.id == R.id.paymentFragment }
    }

    /** Taps the row showing [text] in the sheet now open. */
    private fun chooseInSheet(navHost: NavHostFragment, text: String) {
        waitFor("the sheet") { navHost.childFragmentManager.fragments.lastOrNull() is DialogFragment }
        val sheet = (navHost.childFragmentManager.fragments.last() as DialogFragment).requireView()
        waitFor("'$text' in the sheet") { sheet.rootView.requestLayout(); find(sheet, text) != null }
        clickable(find(sheet, text)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun typeCountAndAddonFromTheirSheetsArePriced() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav = navHost.navController
        nav.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        waitFor("the wallet's buy button") { root.requestLayout(); activity.findViewById<View>(R.id.primaryButton) != null }
        activity.findViewById<View>(R.id.primaryButton).performClick()
        waitFor("the offered ticket types") { root.requestLayout(); find(root, "24-hour ticket") != null }
        clickable(find(root, "24-hour ticket")!!).performClick()
        waitFor("the traveller rows") { root.requestLayout(); find(root, "Adult") != null }
        generateSequence(find(root, "Adult")) { it.parent as? View }.first { it is TicketArticleRowView }
            .findViewById<View>(R.id.plusButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val total = { amount: Int ->
            waitFor("the total $amount") {
                root.requestLayout()
                activity.findViewById<View>(R.id.totalSumContainer)?.let { find(it, PriceFormatter.format(BigDecimal(amount), activity).toString()) } != null
            }
        }
        total(165)

        activity.findViewById<View>(R.id.selectedTicketTypeButtonCard).performClick()
        chooseInSheet(navHost, "30-day ticket")
        total(970)

        activity.findViewById<View>(R.id.numberOfTicketsContainerCard).performClick()
        chooseInSheet(navHost, "2 tickets")
        total(2 * 970)

        activity.findViewById<View>(R.id.addonContainerCard).performClick()
        waitFor("the add-on screen") { nav.currentDestination?.id == R.id.ticketConfiguratorAddonFragment }
        waitFor("the city-zone add-on") { root.requestLayout(); find(root, "City zone", prefix = true) != null }
        generateSequence(find(root, "City zone", prefix = true)) { it.parent as? View }.first { it is PlusMinusRow }
            .findViewById<View>(R.id.rowPlusButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.doneButton).performClick()
        waitFor("the configurator") { nav.currentDestination?.id == R.id.ticketConfiguratorFragment }
        total(2 * (970 + 15))
    }
}
