package se.tormevik.washington.ticket.fragment

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
 * TicketActivationViewModel) activates the ticket at the backend and the wallet then shows it active.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun walletHomeOpensTheUnusedWalletWithTheSyncedTicket() {
        val appId = registerApp()
        stub.issueTicket(appId, "single-A")
        syncWallet()
        val manager = TicketManager.getInstance()
        waitFor("the synced ticket") { manager.getTicketViewModels().size == 1 }

        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        navHost.navController.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        val unusedTitle = activity.getString(R.string.wallet_unused_tickets_title)
        waitFor("the unused tickets entry") { root.requestLayout(); findText(root, unusedTitle) != null }

        nearestClickable(findText(root, unusedTitle)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nimUnusedTicketsWalletFragment, navHost.navController.currentDestination?.id)
        val activate = activity.getString(R.string.wallet_activate)
        waitFor("the ticket's activate action") { root.requestLayout(); findText(root, activate) != null }

        findText(root, activate)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val ticketId = manager.getTicketViewModels().single().id
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.getStateAt() == TicketStatus.ACTIVE }
    }
}
