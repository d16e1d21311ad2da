package se.tormevik.washington.ticket

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertFalse
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.ticket.mtb.BarcodeBitmaps
import se.tormevik.washington.DataProvider
import se.tormevik.washington.newInstance
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.ticket.sync.TicketSyncScheduler
import stubserver.StubServer

/**
 * Job 10, the ticket store and sync against the stub backend: a sync (TicketFrontService
 * START_TICKET_SYNC) brings the held tickets into the store, a later one fetches only the ticket
 * that changed and merges it; the device key and the active ticket's signed MTB follow, and job
 * 11's barcode is then signed. Job 4: the ticket screen shows that barcode and boosts brightness.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TicketSyncTest {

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

    private fun register(): String = runBlocking {
        DataProvider.newInstance().refresh()
        ServiceLocator.registrationStore().registrationId
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun syncBringsAndMergesTicketsThenSignsTheActiveOne() {
        val appId = register()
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

    @Test
    fun ticketScreenShowsTheSignedBarcodeAndBoostsBrightness() {
        val appId = register()
        val manager = TicketManager.getInstance()
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        val id = stub.issueTicket(appId, "single-A")["id"].asString
        stub.activateTicket(id)
        TicketSyncScheduler.schedule(SyncTrigger.USER)
        waitFor("device key and signed MTB") { manager.getDeviceKeyInfo() != null && manager.getTicketViewModel(id)?.mtb != null }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHost.navController.navigate(R.id.ticketFragment, bundleOf("ticketId" to id))
        shadowOf(Looper.getMainLooper()).idle()

        val screen = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(activity.getString(R.string.ticket_state_active), screen.findViewById<TextView>(R.id.ticketState).text)
        val shown = (screen.findViewById<ImageView>(R.id.ticketBarcode).drawable as BitmapDrawable).bitmap
        assertFalse(shown.sameAs(BarcodeBitmaps.createBarcodeBitmap(activity, shown.width)))
        assertEquals(1f, activity.window.attributes.screenBrightness)
    }
}
