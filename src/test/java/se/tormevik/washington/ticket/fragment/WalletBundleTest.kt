package se.tormevik.washington.ticket.fragment

import android.view.View
import org.junit.Assert.assertEquals
import se.tormevik.washington.R
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.registerApp
import se.tormevik.washington.send
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.syncWallet
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.ticketconfigurator.toPurchasedBundle
import se.tormevik.washington.waitFor
import java.util.Date

/**
 * A bundle bought for the app comes with the resource sync and is in the wallet, with its product and
 * travellers; used, its Buy again opens the configurator on it, which makes the bundle again from its
 * BoB products.
 */
@RunWith(RobolectricTestRunner::class)
class WalletBundleTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    @Test
    fun boughtBundleIsSyncedIntoTheWallet() {
        val appId = registerApp()
        val manager = TicketManager.getInstance()
        val bundleId = stub.send("POST", "v1/Application/$appId/Bundle",
            """{"offerId":"day-A","count":2,"travellersPerCategory":[{"category":"adult","quantity":1},{"category":"youth","quantity":1}]}""")["bundleId"].asString
        syncWallet()
        assertNull("an unpaid bundle", manager.getTicketViewModel(bundleId))

        stub.pay(bundleId)
        syncWallet()
        waitFor("the bundle") { manager.getTicketViewModel(bundleId) != null }
        val bundle = manager.getTicketViewModel(bundleId)!!.toPurchasedBundle()!!
        assertEquals("day-A", bundle.productId)
        assertEquals(mapOf("adult" to 1, "youth" to 1), bundle.details.travelers!!.associate { it.travelerTypeId to it.count })
        waitFor("the bundles-received report") { stub.requests("POST", "v1/application/$appId/BundlesReceived").isNotEmpty() }

        // Activated on another device; two days on, the 24-hour bundle has been used.
        stub.send("POST", "v1/Bundle/$bundleId/Activate")
        syncWallet()
        waitFor("the activated bundle") { manager.getTicketViewModel(bundleId)?.timeOfActivation != null }
        TimeProvider.getInstance().setFixedTime(Date(System.currentTimeMillis() + 2 * 24 * 3600_000L))

        val activity = startMainActivity().apply { openWallet(); tapWhenShown("Used tickets") }
        val root = activity.window.decorView
        waitFor("the bundle's Buy again") { root.requestLayout(); findShownText(root, "Buy again") != null }
        root.tapText("Buy again")
        waitFor("the bundle made again") { stub.requests("POST", "v1/Application/$appId/Bundle").size == 2 }
        assertTrue(stub.requests("POST", "v1/BoBProducts").isNotEmpty())
        // The configurator shows the bundle's type and its travellers' total (an adult and a youth).
        waitFor("the bundle's type") { root.requestLayout(); activity.findViewById<View>(R.id.selectedTicketTypeButtonCard)?.let { findShownText(it, "24-hour ticket") } != null }
        waitForTotal(activity, 264)
    }

    @After
    fun tearDown() {
        TimeProvider.getInstance().setFixedTime(null)
    }
}
