/*
 * The rule's catalogue adds one CampaignCard to the backend's news, pointing at day-A with an
 * orange background. The test opens the wallet, waits for the special tickets card and taps the
 * buy button. It then polls until the 24-hour ticket's row shows a campaign icon filled with that
 * colour.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.gson.JsonObject
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.changedCatalogue
import se.tormevik.washington.findShownText
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.fragment.openWallet
import se.tormevik.washington.waitFor
import se.tormevik.washington.walletButton

/**
 * A campaign card of the backend that sells the 24-hour ticket makes it a
 * campaign in the configurator's list, shown in the card's colour.
 */
@RunWith(RobolectricTestRunner::class)
class CampaignColourTest {

    /**
     * activeFrom and activeTo span the present, so the card counts as active; actionParameterId
     * ties it to the offer day-A, which the test expects to be the 24-hour ticket.
     */
    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true, catalogue = changedCatalogue { catalogue ->
        catalogue.getAsJsonArray("news").add(JsonObject().apply {
            addProperty("id", "c2"); addProperty("type", "CampaignCard"); addProperty("title", "Day campaign")
            addProperty("body", "A day of travel."); addProperty("activeFrom", "2020-01-01T00:00:00Z")
            addProperty("activeTo", "2099-12-31T23:59:59Z"); addProperty("action", "PurchaseTicket")
            addProperty("actionParameterId", "day-A"); addProperty("backgroundColor", "#E65100"); addProperty("textColor", "#FFFFFF")
        })
    })

    @Before
    fun setUp() {
        // The information an earlier test loaded is not this stub's: the wallet loads it anew.
        ServiceLocator.informationService().setReloadNeeded(true)
    }

    @Test
    fun ticketTypeOfACampaignShowsTheCampaignColour() {
        val activity = startMainActivity()
        val root = activity.window.decorView
        activity.openWallet()
        val special = activity.getString(R.string.wallet_entry_special_tickets)
        // The special tickets card, above the buy buttons at the list's end
        waitFor("the wallet's campaigns") { activity.walletButton(R.id.primaryButton); findShownText(root, special) != null }
        tapWhenShown(activity, "the wallet's buy button") { activity.walletButton(R.id.primaryButton) }

        // Walks up from the 24-hour ticket's text to the first ancestor holding a campaign icon
        // container, so the icon found belongs to that ticket's row; being a lambda, it searches
        // again on each poll.
        val campaignIcon = {
            findShownText(root, "24-hour ticket")?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it.findViewById<View>(R.id.campaignIconContainer) != null } }
                ?.findViewById<View>(R.id.campaignIconContainer)
        }
        // The icon must be shown, with a ColorDrawable background of exactly #E65100; any other
        // drawable type makes the check false and the poll goes on.
        waitFor("the campaign's colour") {
            root.requestLayout()
            campaignIcon()?.let { it.isShown && (it.background as? ColorDrawable)?.color == Color.parseColor("#E65100") } == true
        }
    }
}
