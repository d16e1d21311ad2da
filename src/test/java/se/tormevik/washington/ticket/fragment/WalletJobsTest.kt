package se.tormevik.washington.ticket.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import se.tormevik.washington.ticket.TicketManager
import stubserver.StubServer

/**
 * Jobs 1, 2 and 8: the wallet home (nimWalletHomeFragment) lists the entry to the unused tickets
 * after a sync; the entry opens the unused wallet, whose activate action (confirm dialog,
 * TicketActivationViewModel) activates the ticket at the backend and the wallet then shows it active.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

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

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    fun walletHomeOpensTheUnusedWalletWithTheSyncedTicket() {
        val appId = runBlocking {
            DataProvider.newInstance().refresh()
            ServiceLocator.registrationStore().registrationId
        }
        stub.issueTicket(appId, "single-A")
        val manager = TicketManager.getInstance()
        waitFor("the synced ticket") { manager.getTicketViewModels().size == 1 }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHost.navController.navigate(R.id.nimWalletHomeFragment)
        val root = activity.window.decorView
        val unusedTitle = activity.getString(R.string.wallet_unused_tickets_title)
        waitFor("the unused tickets entry") { root.requestLayout(); find(root, unusedTitle) != null }

        clickable(find(root, unusedTitle)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nimUnusedTicketsWalletFragment, navHost.navController.currentDestination?.id)
        val activate = activity.getString(R.string.wallet_activate)
        waitFor("the ticket's activate action") { root.requestLayout(); find(root, activate) != null }

        find(root, activate)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val ticketId = manager.getTicketViewModels().single().id
        waitFor("the active ticket") { manager.getTicketViewModel(ticketId)?.getStateAt() == TicketStatus.ACTIVE }
    }
}
