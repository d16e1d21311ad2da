/*
 * Tests the wallet's activation flow against the stub backend. Each test first issues a ticket,
 * syncs it and waits until the ticket manager holds exactly that ticket. A shared helper then
 * navigates from the wallet home to the unused wallet and taps activate, returning the
 * confirmation dialog. One test confirms and waits for the ticket to turn ACTIVE. The other stops
 * the stub before confirming, reads the error in the progress dialog and checks that the same text
 * is shown after the activity is recreated.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.ticket.TicketManager
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.syncWallet
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.findText
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.waitFor

/**
 * The wallet home (nimWalletHomeFragment) lists the entry to the unused tickets
 * after a sync; the entry opens the unused wallet, whose activate action (confirm dialog,
 * TicketActivationViewModel) activates the ticket at the backend and the wallet then shows it active;
 * a failed activation shows its error, which stays when the screen is recreated.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun walletHomeOpensTheUnusedWalletWithTheSyncedTicket() {
        syncAnUnusedTicket()
        val activity = startMainActivity()
        // The helper leaves the confirmation open; its positive button starts the activation
        // request.
        val dialog = openTheActivateConfirmation(activity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val manager = TicketManager.getInstance()
        // single() also asserts that the sync brought in exactly one ticket.
        val ticketId = manager.getTicketViewModels().single().id
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.getStateAt() == TicketStatus.ACTIVE }
    }

    @Test
    fun activationErrorStaysShownWhenTheScreenIsRecreated() {
        syncAnUnusedTicket()
        // The test keeps the ActivityController so that it can call recreate later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dialog = openTheActivateConfirmation(controller.get())
        // With the stub stopped, the activation request fails and the progress dialog shows an
        // error instead of finishing.
        stub.stop()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Looks the dialog up by tag on the controller's current activity at each call, so after
        // recreate it finds the restored fragment; the result is null while the dialog is absent
        // or hidden.
        fun shownError() = (controller.get().supportFragmentManager.findFragmentByTag("activationProgressDialog") as? DialogFragment)
            ?.dialog?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.progressText)?.text?.toString()
        // The loading text shows while the request runs, so any other shown text is the error.
        waitFor("the activation's error") { shownError().let { it != null && it != controller.get().getString(R.string.dialog_progress_loading) } }
        val error = shownError()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Equal text before and after recreate shows that the error survived the configuration
        // change.
        assertEquals(error, shownError())
    }

    private fun syncAnUnusedTicket() {
        val appId = registerApp()
        stub.issueTicket(appId, "single-A")
        syncWallet()
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }
    }

    /** Opens the unused wallet from the wallet home and taps the synced ticket's activate action; the confirmation. */
    private fun openTheActivateConfirmation(activity: MainActivity): AlertDialog {
        val navHost = activity.navigationHost()
        navHost.navController.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        val unusedTitle = activity.getString(R.string.wallet_unused_tickets_title)
        // requestLayout lets Robolectric lay out newly bound rows before each search for the
        // title.
        waitFor("the unused tickets entry") { root.requestLayout(); findText(root, unusedTitle) != null }

        nearestClickable(findText(root, unusedTitle)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nimUnusedTicketsWalletFragment, navHost.navController.currentDestination?.id)
        val activate = activity.getString(R.string.wallet_activate)
        waitFor("the ticket's activate action") { root.requestLayout(); findText(root, activate) != null }

        findText(root, activate)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the last child fragment of the nav host as the confirmation DialogFragment; a
        // different fragment or dialog type fails the cast and the test.
        return (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
    }
}
