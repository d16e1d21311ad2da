package se.tormevik.washington.ticket.fragment

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findText
import se.tormevik.washington.waitFor

/**
 * Job 7, the add-on purchase: from the unused wallet the ticket's add-on screen lists the add-ons
 * the backend offers; choosing one shows it with its sum and enables Buy, which orders the add-on
 * to the ticket (v4/AddonPurchase/{ticketId}) and moves on to the payment.
 */
@RunWith(RobolectricTestRunner::class)
class TicketAddonFragmentTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    private fun rowOf(view: View): PlusMinusRow = view as? PlusMinusRow ?: rowOf(view.parent as View)

    @Test
    fun chosenAddonIsSummedAndBuyGoesToPayment() {
        val appId = registerApp()
        val ticketId = stub.issueTicket(appId, "single-A").get("id").asString
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }

        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        nav.navigate(R.id.nimUnusedTicketsWalletFragment)
        val root = activity.window.decorView
        waitFor("the ticket's add-on action") { root.requestLayout(); activity.findViewById<View>(R.id.walletTicketAddon) != null }
        activity.findViewById<View>(R.id.walletTicketAddon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketAddonFragment, nav.currentDestination?.id)
        assertFalse(activity.findViewById<View>(R.id.buyButton).isEnabled)

        waitFor("the offered add-ons") { root.requestLayout(); findText(root, "Bicycle") != null }
        rowOf(findText(root, "Bicycle")!!).getSwitch()!!.isChecked = true
        // The sum list's rows are diffed off the main thread.
        waitFor("the add-on's sum") {
            root.requestLayout()
            findText(activity.findViewById(R.id.addonSumList), PriceFormatter.formatPrice(java.math.BigDecimal(20), activity)) != null
        }

        ViewModelProvider(activity)[TicketPurchaseViewModel::class.java]
            .selectPaymentConfig(ServiceLocator.allPaymentTypes().first { it is SwishPaymentType })
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the payment screen") { nav.currentDestination?.id == R.id.paymentFragment }
        assertEquals(1, stub.requests("POST", "v4/AddonPurchase/$ticketId").size)
    }
}
