package se.tormevik.washington.ticket.fragment

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import java.io.File
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findText
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.waitFor

/**
 * The backend's campaign cards that buy a ticket make the wallet home's special
 * tickets card; with two of them the card opens the ticket-type chooser (TicketTypeFragment), and
 * the chosen campaign comes back to the wallet home, which opens the configurator on it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletCampaignsTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true, catalogue = campaignCatalogue())

    @Before
    fun setUp() {
        // The information an earlier test loaded is not this stub's: the wallet loads it anew.
        ServiceLocator.informationService().setReloadNeeded(true)
    }

    /** The stub's catalogue with a second campaign card that buys the 24-hour ticket. */
    private fun campaignCatalogue(): File {
        val catalogue = JsonParser.parseString(File(findCatalogue()).readText()).asJsonObject
        catalogue.getAsJsonArray("news").add(JsonObject().apply {
            addProperty("id", "c2"); addProperty("type", "CampaignCard"); addProperty("title", "Day campaign")
            addProperty("body", "A day of travel."); addProperty("activeFrom", "2020-01-01T00:00:00Z")
            addProperty("activeTo", "2099-12-31T23:59:59Z"); addProperty("action", "PurchaseTicket")
            addProperty("actionParameterId", "day-A")
        })
        return File.createTempFile("catalogue", ".json").apply { writeText(catalogue.toString()); deleteOnExit() }
    }

    private fun findCatalogue(): String {
        var dir: File? = File("").absoluteFile
        while (dir != null && !File(dir, "stubs/stubserver/catalogue.json").isFile) dir = dir.parentFile
        return File(dir, "stubs/stubserver/catalogue.json").path
    }

    @Test
    fun specialTicketsCardOpensTheChooserAndTheChosenCampaignOpensTheConfigurator() {
        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        navHost.navController.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        val special = activity.getString(R.string.wallet_entry_special_tickets)
        waitFor("the special tickets card") { root.requestLayout(); findText(root, special) != null }

        nearestClickable(findText(root, special)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = navHost.childFragmentManager.fragments.filterIsInstance<se.tormevik.washington.ticket.TicketTypeFragment>().single()
        val sheet = chooser.dialog!!.window!!.decorView
        waitFor("the campaigns in the chooser") { sheet.requestLayout(); findText(sheet, "Summer ticket") != null && findText(sheet, "Day campaign") != null }

        nearestClickable(findText(sheet, "Day campaign")!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketConfiguratorFragment, navHost.navController.currentDestination?.id)
        assertEquals("day-A", navHost.navController.currentBackStackEntry?.arguments?.getString("campaignId"))
    }
}
