/*
 * One lend-and-return round runs against the stub backend. The app is registered and given one
 * synced ticket, and the session then receives a token from the stub's sign-in. The ticket screen
 * is reached by navigating with the ticket id. Its toolbar actions are run through MenuBuilder,
 * and the recipient dialog and period sheet are filled by hand. The store's TicketViewModel and
 * the stub's recorded requests confirm each step.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.signIn
import se.tormevik.washington.syncWallet
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitFor

/**
 * Lending and returning: from the ticket screen the signed-in owner lends the ticket to a
 * recipient for a period (v1/Ticket/{id}/Lend), the lend screen and the ticket show it lent, and
 * the ticket screen's Return ends the loan (v1/Ticket/{id}/Return), so the ticket can be lent again.
 */
@RunWith(RobolectricTestRunner::class)
class LendTicketTest {

    @get:Rule
    val backend = StubBackendRule(signedOut = true, synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    /** The ticket screen's action with this title, or null when the screen doesn't offer it. */
    private fun action(activity: MainActivity, title: Int) =
        activity.findViewById<View>(R.id.ticketDetails).findViewById<MaterialToolbar>(R.id.toolbar).menu.let { menu ->
            (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title == activity.getString(title) }
        }

    /**
     * The stub's token goes straight into the session manager, so no sign-in screen is involved.
     */
    private fun signIn() {
        ServiceLocator.sessionManager.setLoginData(model.LoginDataModel(token = stub.signIn("demo@example.invalid", "demo-password")))
    }

    @Test
    fun ticketIsLentForAPeriodAndReturned() {
        val appId = registerApp()
        val ticketId = stub.issueTicket(appId, "single-A").get("id").asString
        syncWallet()
        val manager = TicketManager.getInstance()
        waitFor("the synced ticket") { manager.getTicketViewModels().size == 1 }
        // Signing in happens before the activity starts, so the ticket screen is built with the
        // session already set.
        signIn()

        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        nav.navigate(R.id.ticketFragment, Bundle().apply { putString("ticketId", ticketId) })
        // Idling the main looper lets the navigation and the screen's setup run before the menu is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val toolbarMenu = { activity.findViewById<View>(R.id.ticketDetails).findViewById<MaterialToolbar>(R.id.toolbar).menu as MenuBuilder }
        // performItemAction runs the item as if chosen, whether it shows as an icon or sits in the
        // overflow.
        toolbarMenu().performItemAction(action(activity, R.string.ticket_lend_action)!!, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.lendTicketRecipientFragment, nav.currentDestination?.id)

        activity.findViewById<View>(R.id.newRecipientButton).performClick()
        val recipient = ShadowDialog.getLatestDialog() as AlertDialog
        val fields = allViews(recipient.window!!.decorView).filterIsInstance<EditText>()
        // The dialog's first field takes the name and the second takes the number.
        fields[0].setText("Ann")
        fields[1].setText("+46701234567")
        recipient.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the recipient leaves a bottom sheet as the latest dialog, and that sheet
        // holds the period choices.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<RecyclerView>(R.id.bottomSheetList)!!.let { list ->
            list.measure(0, 0); list.layout(0, 0, 1000, 1000)
            // The second row is chosen, and the later check expects it to set a loan of more than
            // six days.
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        waitFor("the loan state") { activity.findViewById<TextView>(R.id.loanStatusText)?.visibility == View.VISIBLE }
        assertTrue(activity.findViewById<TextView>(R.id.loanStatusText).text.startsWith("Lent to Ann"))
        // Exactly one lend request is expected, and its JSON body carries the recipient's name.
        assertEquals("Ann", stub.requests("POST", "v1/Ticket/$ticketId/Lend").single().json().get("name").asString)
        assertTrue(manager.getTicketViewModel(ticketId)!!.isLent)
        // The loan lasts the week the owner chose.
        val lentUntil = manager.getTicketViewModel(ticketId)!!.ticketMetadata!!.lentUntil!!
        // The loan must end more than six days after now.
        assertTrue(lentUntil.time - System.currentTimeMillis() > java.util.concurrent.TimeUnit.DAYS.toMillis(6))

        // Going back from the lend screen returns to the ticket screen.
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        // While the ticket is lent, the screen offers no Lend action.
        assertEquals(null, action(activity, R.string.ticket_lend_action))
        toolbarMenu().performItemAction(action(activity, R.string.ticket_return_action)!!, 0)
        waitFor("the returned ticket") { !manager.getTicketViewModel(ticketId)!!.isLent }
        assertEquals(1, stub.requests("POST", "v1/Ticket/$ticketId/Return").size)
        // The menu is rebuilt after the store changes, so the Lend action is waited for rather
        // than read at once.
        waitFor("the lend action again") { action(activity, R.string.ticket_lend_action) != null }
        assertFalse(manager.getTicketViewModel(ticketId)!!.isBorrowed)
    }
}
