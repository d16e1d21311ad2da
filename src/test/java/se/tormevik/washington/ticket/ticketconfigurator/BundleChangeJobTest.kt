/*
 * Navigates straight to the configurator with a PurchasedBundleModel as its historyBundleData
 * argument and waits for the stub to receive the bundle request. It then checks the configurator
 * view model's traveller counts and the body of that request.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitFor

/**
 * A bought bundle opened in the ticket configurator is rebuilt from its BoB
 * products (v1/BoBProducts): its travellers are set from the bundle and the bundle is created
 * again for them (v1/Application/{appId}/Bundle).
 */
@RunWith(RobolectricTestRunner::class)
class BundleChangeJobTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Test
    fun bundleTravelersAreSetAndTheBundleUpdated() {
        val activity = startMainActivity()
        val nav = activity.navigationHost().navController
        val bundle = PurchasedBundleModel(
            "day-A",
            PurchasedBundleModel.Details(listOf(PurchasedBundleModel.Traveler("adult", 2), PurchasedBundleModel.Traveler("youth", 1)))
        )
        nav.navigate(R.id.ticketConfiguratorFragment, bundleOf("historyBundleData" to bundle))

        // A POST to a path ending in /Bundle marks the rebuild as sent; the main looper is then
        // idled so the view model's counts are updated before they are read.
        waitFor("the bundle update") { stub.requests().any { it.method == "POST" && it.path.endsWith("/Bundle") } }
        shadowOf(Looper.getMainLooper()).idle()

        // Read from the configurator's back stack entry; the counts are keyed by type id with zero
        // counts dropped, leaving adult 2 and youth 1.
        val viewModel = ViewModelProvider(nav.getBackStackEntry(R.id.ticketConfiguratorFragment))[TicketConfiguratorViewModel::class.java]
        assertEquals(mapOf("adult" to 2, "youth" to 1), viewModel.travelerCounts.value?.mapKeys { it.key.id }?.filterValues { it > 0 })
        val body = JsonParser.parseString(stub.requests().last { it.path.endsWith("/Bundle") }.body).asJsonObject
        assertEquals("day-A", body.get("offerId").asString)
        // count is the bundle's travellers summed: 2 adults + 1 youth = 3.
        assertEquals(3, body.get("count").asInt)
    }
}
