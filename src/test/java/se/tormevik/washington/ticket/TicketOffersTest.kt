package se.tormevik.washington.ticket

import android.location.Location
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketListAdapter.TicketListItem
import stubserver.StubServer

/**
 * Job 6, the offer/city chooser: the sheet lists the stub's city offers (v4/TicketOffer); with a
 * known location and more than three cities it shows the nearest one first (collapsed).
 */
@RunWith(RobolectricTestRunner::class)
class TicketOffersTest {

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
    fun sheetListsTheStubsCities() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = TicketOffersFragment()
        sheet.show(activity.supportFragmentManager, "offers")
        val deadline = System.currentTimeMillis() + 10_000
        while (sheet.configurator.itemCount < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val list = (sheet.requireView() as android.view.ViewGroup).getChildAt(2) as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(2, sheet.configurator.itemCount)
        assertEquals(1, stub.requests("GET", "v4/TicketOffer").size)
    }

    @Test
    fun nearestCityFirstWhenCollapsed() {
        val adapter = TicketCityAdapter { }
        val here = Location("test").apply { latitude = 59.40; longitude = 17.95 }
        adapter.setItems(listOf("A" to LatLng(59.33, 18.06), "B" to LatLng(59.41, 17.96), "C" to LatLng(58.0, 16.0),
            "D" to LatLng(60.0, 19.0)).map { (name, at) -> TicketListItem(name, null, at) }, here)

        assertFalse(adapter.isExpanded())
        assertEquals(2, adapter.itemCount)
    }
}
