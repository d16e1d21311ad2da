package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.injection.ServiceLocator
import stubserver.StubServer

/**
 * Issue 7 job 3: a bought bundle opened in the ticket configurator is rebuilt from its BoB
 * products (v1/BoBProducts): its travellers are set from the bundle and the bundle is created
 * again for them (v1/Application/{appId}/Bundle).
 */
@RunWith(RobolectricTestRunner::class)
class BundleChangeJobTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    @Test
    fun bundleTravelersAreSetAndTheBundleUpdated() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        val bundle = PurchasedBundleModel(
            "day-A",
            PurchasedBundleModel.Details(listOf(PurchasedBundleModel.Traveler("adult", 2), PurchasedBundleModel.Traveler("youth", 1)))
        )
        nav.navigate(R.id.ticketConfiguratorFragment, bundleOf("historyBundleData" to bundle))

        val deadline = System.currentTimeMillis() + 10_000
        while (stub.requests().none { it.method == "POST" && it.path.endsWith("/Bundle") }) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for the bundle update" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = ViewModelProvider(nav.getBackStackEntry(R.id.ticketConfiguratorFragment))[TicketConfiguratorViewModel::class.java]
        assertEquals(mapOf("adult" to 2, "youth" to 1), viewModel.travelerCounts.value?.mapKeys { it.key.id }?.filterValues { it > 0 })
        val body = JsonParser.parseString(stub.requests().last { it.path.endsWith("/Bundle") }.body).asJsonObject
        assertEquals("day-A", body.get("offerId").asString)
        assertEquals(3, body.get("count").asInt)
    }
}
