/*
 * The lend flow runs end to end against the stub backend. A content provider registered under the
 * contacts authority answers the lookup of the picked contact. The test registers the app, issues
 * and syncs one ticket, and walks from the wallet to the ticket screen. It then goes through the
 * overflow menu to the lend screen. There it hands the activity a pick result and reads the
 * recipient dialog's text fields.
 */
package se.tormevik.washington.ticket.fragment

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.findShownText
import se.tormevik.washington.navigationHost
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.syncWallet
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.waitFor

/**
 * On the lend screen the phone book button opens the system's contact picker for a
 * phone number; the contact picked there fills the recipient's name and number.
 */
@RunWith(RobolectricTestRunner::class)
class LendFromContactsTest {

    @get:Rule
    val backend = StubBackendRule(signedOut = true, synchronousWorkManager = true, resetTicketManager = true)

    /** The contacts as the system's contacts provider holds them: one phone number of Ann. */
    class Contacts : ContentProvider() {
        // Returning true marks the provider as ready, so queries reach it.
        override fun onCreate() = true
        // Builds one row in the requested column order. A display-name column gets Ann, a number
        // column gets her number, and any other column gets null. URI, selection and order are
        // ignored, so every row URI, whatever its id, resolves to Ann. A projection must be given.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { addRow(projection!!.map { mapOf(Phone.DISPLAY_NAME to "Ann", Phone.NUMBER to "+46701234567")[it] }) }
        // Every URI reports the single-phone item type.
        override fun getType(uri: Uri) = Phone.CONTENT_ITEM_TYPE
        // Writes change nothing: insert returns no URI, and delete and update report zero rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun contactPickedFillsTheRecipient() {
        // The provider is registered under the authority that Phone.CONTENT_URI uses. The picked
        // URI is built on that constant, so its lookup reaches this provider.
        Robolectric.buildContentProvider(Contacts::class.java).create("com.android.contacts")
        val appId = registerApp()
        backend.stub.issueTicket(appId, "single-A")
        syncWallet()
        // The UI is started only once the store holds exactly the one issued ticket.
        waitFor("the synced ticket") { TicketManager.getInstance().getTicketViewModels().size == 1 }
        val activity = startMainActivity()
        val root = activity.window.decorView
        val nav = activity.navigationHost().navController

        activity.openWallet()
        val unused = activity.getString(R.string.wallet_unused_tickets_title)
        // Each poll asks for a new layout, so newly added views get sizes before findShownText
        // searches them.
        waitFor("the unused tickets") { root.requestLayout(); findShownText(root, unused) != null }
        root.tapText(unused)
        waitFor("the ticket") { root.requestLayout(); activity.findViewById<View>(R.id.walletTicketName)?.isShown == true }
        tap(nearestClickable(activity.findViewById(R.id.walletTicketName)))
        waitFor("the ticket screen") { nav.currentDestination?.id == R.id.ticketFragment }

        // The ticket screen's menu: its overflow button, then its lend row.
        val more = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
        // The lambda runs the search again on each call. It keeps only a shown overflow button
        // with a width, so a hidden or unlaid copy is skipped.
        val overflow = { allViews(root).firstOrNull { it.contentDescription == more && it.isShown && it.width > 0 } }
        waitFor("the ticket's menu") { root.requestLayout(); overflow() != null }
        tap(overflow()!!)
        // The popup's content is either the ListView itself or a group whose first child is the
        // list; both cases are handled.
        val menu = shadowOf(activity.application).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        val lend = activity.getString(R.string.ticket_lend_action)
        // The lend row is found by its title, and first throws if no row carries it.
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).title == lend }
        // The child at the adapter position is taken as that row's view. This holds while the list
        // is unscrolled and its child index equals the position.
        menu.performItemClick(menu.getChildAt(position), position, menu.adapter.getItemId(position))
        waitFor("the lend screen") { nav.currentDestination?.id == R.id.lendTicketRecipientFragment }

        activity.tapWhenShown(activity.getString(R.string.lend_ticket_phone_book))
        // The recorded intent is taken off the shadow's queue, so a later read would not return it
        // again.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to Phone.CONTENT_TYPE, picker.action to picker.type)
        // The result points at phone row 7, and the provider above resolves any id to Ann.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")))

        waitFor("the recipient") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val fields = allViews((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView).filterIsInstance<EditText>()
        // The dialog's fields are expected in order: name first, then number.
        assertEquals(listOf("Ann", "+46701234567"), fields.map { it.text.toString() })
    }
}
