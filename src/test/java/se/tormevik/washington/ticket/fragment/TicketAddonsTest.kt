package se.tormevik.washington.ticket.fragment

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.navigationHost
import se.tormevik.washington.registerApp
import se.tormevik.washington.send
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.syncWallet
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.waitFor

/**
 * A held ticket's add-ons as the stub backend answers them: the add-on screen offers those its
 * product allows, and a bought city-zone add-on adds its zones to the ticket's zones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every ticket of the wallet on screen
class TicketAddonsTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    /** Syncs the app's [count] tickets and opens the unused wallet from the start screen's navigation. */
    private fun openUnusedWallet(count: Int): MainActivity {
        syncWallet()
        waitFor("the synced tickets") { TicketManager.getInstance().getTicketViewModels().size == count }
        return startMainActivity().apply { openWallet(); tapWhenShown("Unused tickets") }
    }

    /** The wallet card of the ticket named [name], once shown. */
    private fun MainActivity.card(name: String): View {
        val root = window.decorView
        waitFor("the card of $name") { root.requestLayout(); findShownText(root, name) != null }
        return generateSequence(findShownText(root, name)) { it.parent as? View }.first { it.id == R.id.walletTicketCard }
    }

    @Test
    fun addonScreenOffersWhatTheTicketsProductAllows() {
        val appId = registerApp()
        stub.issueTicket(appId, "single-A")
        stub.issueTicket(appId, "day-A")
        val activity = openUnusedWallet(2)
        val root = activity.window.decorView

        tap(activity.card("Single ticket").findViewById(R.id.walletTicketAddon))
        waitFor("the single ticket's add-ons") { root.requestLayout(); findShownText(root, "City zone", prefix = true) != null }
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()

        tap(activity.card("24-hour ticket").findViewById(R.id.walletTicketAddon))
        waitFor("the 24-hour ticket's add-ons") { root.requestLayout(); findShownText(root, "First class", prefix = true) != null }
        assertNull(findShownText(root, "City zone", prefix = true))
    }

    @Test
    fun boughtCityZoneAddonAddsItsZoneToTheTicket() {
        val appId = registerApp()
        val ticketId = stub.issueTicket(appId, "single-A")["id"].asString
        // The city-zone add-on bought for the ticket on another device: ordered, paid and verified there.
        val purchaseId = stub.send("POST", "v4/AddonPurchase/$ticketId", """{"addons":["city-zone"]}""", "sid" to "s1")["id"].asString
        stub.pay(purchaseId)
        stub.send("GET", "v3/Application/*/AddonPurchase/$ticketId/$purchaseId")
        val activity = openUnusedWallet(1)

        tap(activity.card("Single ticket"))
        activity.window.decorView.tapText("See zone")
        val zones = { (activity.navigationHost().childFragmentManager.primaryNavigationFragment?.view as? TextView)?.text.toString() }
        waitFor("the ticket's zones with the add-on's") { zones().contains("Zones: A, B") }
    }
}
