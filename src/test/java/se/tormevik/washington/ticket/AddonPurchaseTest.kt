/*
 * Calls AddonViewModel directly inside runBlocking. It refreshes the DataProvider and issues a
 * single-A ticket at the stub, then wraps that ticket with two adult travellers. The test loads
 * the ticket's add-ons and checks that canPurchase is false until a bike add-on count is set. It
 * then expects a summary total of 40 and a purchase whose productId is the ticket's id.
 */
package se.tormevik.washington.ticket

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.DataProvider
import se.tormevik.washington.data.model.TicketArticleCount
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.newInstance
import se.tormevik.washington.view.model.TicketViewModel
import org.junit.Rule
import se.tormevik.washington.StubBackendRule

/**
 * The add-on purchase: the add-ons on offer for a held ticket come from the backend, a
 * chosen add-on is priced per traveller in the summary, and only then can the purchase be made.
 */
@RunWith(RobolectricTestRunner::class)
class AddonPurchaseTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Test
    fun chosenAddonIsPricedPerTravellerAndCanBeBought() = runBlocking {
        DataProvider.newInstance().refresh()
        val ticketId = stub.issueTicket(ServiceLocator.registrationStore().registrationId, "single-A").get("id").asString
        val ticket = TicketViewModel(ticketId, travelers = listOf(TicketArticleCount("adult", "Adult", 2)))
        val viewModel = AddonViewModel(SavedStateHandle())
        // An empty observer keeps the summary LiveData active so that its value is filled in, and
        // it is never removed.
        viewModel.getSummary().observeForever { }

        // The test's coroutine scope is passed in, and data!! fails if loading gave no data.
        val data = viewModel.loadTicket(this, ticket).data!!
        // Idling the main looper lets the summary update that loading posted be delivered before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.canPurchase())

        // getValue throws NoSuchElementException if no "bike" add-on was offered.
        viewModel.setAddonCount(data.addons.getValue("bike"), 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(viewModel.canPurchase())
        // compareTo ignores scale, whereas equals would tell 40 and 40.00 apart.
        assertEquals(0, BigDecimal(40).compareTo(viewModel.getSummary().value!!.total()))
        assertEquals(ticketId, viewModel.createPurchase(ticket).productId)
    }
}
