package se.tormevik.washington.ticket

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import se.tormevik.washington.ticket.storage.TicketFrontService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import android.content.pm.ShortcutManager
import org.junit.Assert.assertFalse
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.ticket.mtb.BarcodeBitmaps
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.registerApp
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitFor

/**
 * The ticket store and sync against the stub backend: a sync (TicketFrontService
 * START_TICKET_SYNC) brings the held tickets into the store, a later one fetches only the ticket
 * that changed and merges it; the device key and the active ticket's signed MTB follow, and the
 * barcode is then signed. The active-ticket shortcut opens that ticket; the ticket
 * screen shows its barcode and boosts brightness.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TicketSyncTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun syncBringsAndMergesTicketsThenSignsTheActiveOne() {
        val appId = registerApp()
        val first = stub.issueTicket(appId, "single-A")["id"].asString
        val second = stub.issueTicket(appId, "single-A")["id"].asString
        val manager = TicketManager.getInstance()
        // The registration starts a full sync of its own; it ends before this test's syncs.
        waitFor("the sync after registration") { manager.lastSyncTime != null }

        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("both tickets") { manager.getTicketViewModels().map { it.id }.toSet() == setOf(first, second) }
        assertEquals(TicketStatus.UNUSED, manager.getTicketViewModel(first)!!.getStateAt())

        stub.activateTicket(first)
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("the activation") { manager.getTicketViewModel(first)?.getStateAt() == TicketStatus.ACTIVE }
        assertEquals(TicketStatus.UNUSED, manager.getTicketViewModel(second)!!.getStateAt())
        val fetches = stub.requests("POST", "v2/Application/$appId/Ticket")
        assertEquals(listOf(first), fetches.last().json().getAsJsonArray("ticketIds").map { it.asString })

        waitFor("device key and signed MTB") {
            manager.getDeviceKeyInfo() != null && manager.getTicketViewModel(first)?.mtb != null
        }
        assertNotNull(manager.getTicketViewModel(first)!!.createAztecBitmap(manager.getDeviceKeyInfo(), 300))
    }

    /** TicketFrontService's device key (TRIGGER_DEVICE_KEY_SYNC) and viewed-state (UPDATE_TICKETS_VIEWED_STATE) actions. */
    @Test
    fun deviceKeyAndViewedStateWorkActions() {
        val appId = registerApp()
        val manager = TicketManager.getInstance()
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        val id = stub.issueTicket(appId, "single-A")["id"].asString
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("the ticket and the device key") { manager.getTicketViewModel(id) != null && manager.getDeviceKeyInfo() != null }
        val keyFetches = stub.requests("GET", "v1/Application/$appId/DeviceKey").size

        TicketFrontService.enqueueWork(TicketFrontService.ACTION_TRIGGER_DEVICE_KEY_SYNC)
        waitFor("a new device key") { stub.requests("GET", "v1/Application/$appId/DeviceKey").size > keyFetches }

        assertFalse(manager.getTicketViewModel(id)!!.hasBeenViewed)
        TicketFrontService.enqueueWork(
            TicketFrontService.ACTION_UPDATE_TICKETS_VIEWED_STATE,
            Data.Builder().putString(TicketFrontService.KEY_TICKET_STATE, TicketStatus.UNUSED.name).build()
        )
        waitFor("the unused ticket viewed") { manager.getTicketViewModel(id)!!.hasBeenViewed }
    }

    /** A device key that the backend refuses (the app isn't registered) is asked for once more, then left. */
    @Test
    fun refusedDeviceKeyIsAskedForOnceMore() {
        fun keyFetches() = stub.requests().count { it.path.endsWith("/DeviceKey") }
        TicketFrontService.enqueueWork(TicketFrontService.ACTION_TRIGGER_DEVICE_KEY_SYNC)
        waitFor("the retry") { keyFetches() == 2 }
        Thread.sleep(500)
        assertEquals(2, keyFetches())
    }

    @Test
    fun ticketScreenShowsTheSignedBarcodeAndBoostsBrightness() {
        val appId = registerApp()
        val manager = TicketManager.getInstance()
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        val id = stub.issueTicket(appId, "single-A")["id"].asString
        stub.activateTicket(id)
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("device key and signed MTB") { manager.getDeviceKeyInfo() != null && manager.getTicketViewModel(id)?.mtb != null }

        // The active-ticket launcher shortcut follows the store and opens the active ticket.
        val shortcuts = ApplicationProvider.getApplicationContext<Context>().getSystemService(ShortcutManager::class.java)
        waitFor("the active-ticket shortcut") { shortcuts.dynamicShortcuts.any { it.intent?.data != null } }
        val controller = Robolectric.buildActivity(MainActivity::class.java, shortcuts.dynamicShortcuts.single { it.intent?.data != null }.intent).setup()
        val activity = controller.get()
        val navHost = activity.navigationHost()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ticketFragment, navHost.navController.currentDestination?.id)

        val screen = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(activity.getString(R.string.ticket_state_active), screen.findViewById<TextView>(R.id.ticketState).text)
        val shown = (screen.findViewById<ImageView>(R.id.ticketBarcode).drawable as BitmapDrawable).bitmap
        assertFalse(shown.sameAs(BarcodeBitmaps.createBarcodeBitmap(activity, shown.width)))
        assertEquals(1f, activity.window.attributes.screenBrightness)
        // A dialog over the ticket pauses the screen without stopping it; back, the barcode is bright again.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, activity.window.attributes.screenBrightness)
    }
}
