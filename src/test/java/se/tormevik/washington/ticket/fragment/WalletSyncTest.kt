package se.tormevik.washington.ticket.fragment

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.idleMainLooper
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.registerApp
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.waitFor
import java.util.Date

/**
 * The wallet brings its tickets up to date when it is shown (TicketSyncViewModel):
 * opened after the sync interval, it pulls the ticket the backend issued since the last sync.
 */
@RunWith(RobolectricTestRunner::class)
class WalletSyncTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)

    @After
    fun tearDown() = TimeProvider.getInstance().setFixedTime(null)

    @Test
    fun walletShownAfterTheSyncIntervalBringsTheTicketIssuedSince() {
        val appId = registerApp()
        val manager = TicketManager.getInstance()
        runBlocking { ServiceLocator.resourceSync().awaitSync() }
        waitFor("the sync after registration") { manager.lastSyncTime != null }
        val activity = startMainActivity()
        idleMainLooper()
        backend.stub.issueTicket(appId, "single-A")
        // Eleven minutes on: the last sync is older than the sync interval (ten minutes).
        TimeProvider.getInstance().setFixedTime(Date(System.currentTimeMillis() + 11 * 60_000L))

        activity.openWallet()
        waitFor("the issued ticket") { manager.getTicketViewModels().size == 1 }
        val root = activity.window.decorView
        waitFor("its unused tickets entry") { root.requestLayout(); findShownText(root, "1") != null }
    }
}
