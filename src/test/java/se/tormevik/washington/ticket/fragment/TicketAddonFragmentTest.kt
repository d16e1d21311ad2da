package se.tormevik.washington.ticket.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.DataProvider
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.newInstance
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow
import stubserver.StubServer

/**
 * Job 7, the add-on purchase: from the unused wallet the ticket's add-on screen lists the add-ons
 * the backend offers; choosing one shows it with its sum and enables Buy, which orders the add-on
 * to the ticket (v4/AddonPurchase/{ticketId}) and moves on to the payment.
 */
@RunWith(RobolectricTestRunner::class)
class TicketAddonFragmentTest {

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

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun rowOf(view: View): PlusMinusRow = view as? PlusMinusRow ?: rowOf(view.parent as View)

    @Test
    fun chosenAddonIsSummedAndBuyGoesToPayment() {
        val appId = runBlocking {
            DataProvider.newInstance().refresh()
            ServiceLocator.registrationStore().registrationId
        }
        val ticketId = stub.issueTicket(appId, "single-A").get("id").asString
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        nav.navigate(R.id.nimUnusedTicketsWalletFragment)
        val root = activity.window.decorView
        waitFor("the ticket's add-on action") { root.requestLayout(); activity.findViewById<View>(R.id.walletTicketAddon) != null }
        activity.findViewById<View>(R.id.walletTicketAddon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketAddonFragment, nav.currentDestination?.id)
        assertFalse(activity.findViewById<View>(R.id.buyButton).isEnabled)

        waitFor("the offered add-ons") { root.requestLayout(); find(root, "Bicycle") != null }
        rowOf(find(root, "Bicycle")!!).getSwitch()!!.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        root.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val sum = activity.findViewById<View>(R.id.addonSumList)
        assertNotNull(find(sum, PriceFormatter.formatPrice(java.math.BigDecimal(20), activity)))

        ViewModelProvider(activity)[TicketPurchaseViewModel::class.java]
            .selectPaymentConfig(ServiceLocator.allPaymentTypes().first { it is SwishPaymentType })
        activity.findViewById<View>(R.id.buyButton).performClick()
        waitFor("the payment screen") { nav.currentDestination?.id == R.id.paymentFragment }
        assertEquals(1, stub.requests("POST", "v4/AddonPurchase/$ticketId").size)
    }
}
