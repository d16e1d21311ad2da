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
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import stubserver.StubServer
import java.io.File

/**
 * Jobs 1 and 5: the backend's campaign cards that buy a ticket make the wallet home's special
 * tickets card; with two of them the card opens the ticket-type chooser (TicketTypeFragment), and
 * the chosen campaign comes back to the wallet home, which opens the configurator on it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletCampaignsTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        // The stub's catalogue with a second campaign card that buys the 24-hour ticket.
        val catalogue = JsonParser.parseString(File(findCatalogue()).readText()).asJsonObject
        catalogue.getAsJsonArray("news").add(JsonObject().apply {
            addProperty("id", "c2"); addProperty("type", "CampaignCard"); addProperty("title", "Day campaign")
            addProperty("body", "A day of travel."); addProperty("activeFrom", "2020-01-01T00:00:00Z")
            addProperty("activeTo", "2099-12-31T23:59:59Z"); addProperty("action", "PurchaseTicket")
            addProperty("actionParameterId", "day-A")
        })
        val file = File.createTempFile("catalogue", ".json").apply { writeText(catalogue.toString()); deleteOnExit() }
        stub = StubServer.start(0, file)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
        // The information an earlier test loaded is not this stub's: the wallet loads it anew.
        ServiceLocator.informationService().setReloadNeeded(true)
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

    private fun findCatalogue(): String {
        var dir: File? = File("").absoluteFile
        while (dir != null && !File(dir, "stubs/stubserver/catalogue.json").isFile) dir = dir.parentFile
        return File(dir, "stubs/stubserver/catalogue.json").path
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

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    fun specialTicketsCardOpensTheChooserAndTheChosenCampaignOpensTheConfigurator() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHost.navController.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        val special = activity.getString(R.string.wallet_entry_special_tickets)
        waitFor("the special tickets card") { root.requestLayout(); find(root, special) != null }

        clickable(find(root, special)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = navHost.childFragmentManager.fragments.filterIsInstance<se.tormevik.washington.ticket.TicketTypeFragment>().single()
        val sheet = chooser.dialog!!.window!!.decorView
        waitFor("the campaigns in the chooser") { sheet.requestLayout(); find(sheet, "Summer ticket") != null && find(sheet, "Day campaign") != null }

        clickable(find(sheet, "Day campaign")!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, navHost.navController.currentDestination?.id)
        assertEquals("day-A", navHost.navController.currentBackStackEntry?.arguments?.getString("campaignId"))
    }
}
