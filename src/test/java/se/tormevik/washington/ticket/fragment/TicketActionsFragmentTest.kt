/*
 * A synced 30-day ticket is opened through the wallet. Three ways off its screen are checked by
 * where navigation lands: the barcode, and two rows of the actions sheet. chooseAction taps More,
 * waits for the dialog fragment tagged ticketActions in the ticket screen's child fragment
 * manager, and taps the row once it has a width. Back is pressed between checks, so each one
 * starts from the ticket screen.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.navigationHost
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.syncWallet
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.waitFor

/**
 * The ticket screen's barcode and actions sheet: the barcode opens over the whole screen, and
 * the sheet (TicketActionsFragment) opened from the screen's More opens the ticket's details and the
 * brightness boost.
 */
@RunWith(RobolectricTestRunner::class)
class TicketActionsFragmentTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    /** Taps [action] in the actions sheet that the ticket screen's More opens. */
    private fun MainActivity.chooseAction(action: String) {
        tapWhenShown(getString(R.string.ticket_more_actions))
        // The ticket screen is the nav host's primary fragment, and the sheet is searched for in
        // its child fragment manager.
        val ticketScreen = navigationHost().childFragmentManager.primaryNavigationFragment!!
        waitFor("the actions sheet") { ticketScreen.childFragmentManager.findFragmentByTag("ticketActions") != null }
        val sheet = (ticketScreen.childFragmentManager.findFragmentByTag("ticketActions") as DialogFragment).dialog!!.window!!.decorView
        // A row can be shown before layout with zero width, and a tap on it would miss. Each poll
        // therefore asks for layout and idles until the row has width.
        waitFor("'$action' in the sheet") { sheet.requestLayout(); idleMainLooper(); (findShownText(sheet, action)?.width ?: 0) > 0 }
        sheet.tapText(action)
    }

    @Test
    fun barcodeAndActionsSheetOpenTheirScreens() {
        backend.stub.issueTicket(registerApp(), "month-ABC")
        syncWallet()
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        activity.openWallet()
        activity.tapWhenShown(activity.getString(R.string.wallet_unused_tickets_title))
        activity.tapWhenShown("30-day ticket")
        waitFor("the ticket screen") { nav.currentDestination?.id == R.id.ticketFragment }

        // Layout and idling before the tap give the barcode a size, so the tap lands on it.
        activity.window.decorView.requestLayout()
        idleMainLooper()
        tap(activity.findViewById<View>(R.id.ticketBarcode))
        assertEquals(R.id.ticketAztecFragment, nav.currentDestination?.id)
        // Going back returns to the ticket screen, so the next action starts from its More.
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()

        activity.chooseAction(activity.getString(R.string.ticket_details_action))
        waitFor("the ticket's details") { nav.currentDestination?.id == R.id.ticketDetailsFragment }
        // The details screen is expected to show the ticket's id, taken from the store's single
        // ticket.
        activity.shownText(TicketManager.getInstance().getTicketViewModels().single().id)
        // The zone summary names the ticket's zones
        activity.shownText("30-day ticket, valid in Zone A, Zone B, Zone C")
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()

        activity.chooseAction(activity.getString(R.string.ticket_brightness_action))
        waitFor("the brightness boost") { nav.currentDestination?.id == R.id.screenBrightnessFragment }
        // A screen brightness of 1f is full brightness on the window.
        assertEquals(1f, activity.window.attributes.screenBrightness)
    }
}
