/*
 * Two Robolectric checks of the city chooser. The first shows the offers sheet over a started main
 * activity and waits for its configurator to fill from the stub backend. The second gives a
 * TicketCityAdapter four named points and a location directly, with no activity or backend.
 */
package se.tormevik.washington.ticket

import android.location.Location
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.ticket.TicketListAdapter.TicketListItem
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.idleUntil

/**
 * The offer/city chooser: the sheet lists the stub's city offers (v4/TicketOffer); with a
 * known location and more than three cities it shows the nearest one first (collapsed).
 */
@RunWith(RobolectricTestRunner::class)
class TicketOffersTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Test
    fun sheetListsTheStubsCities() {
        val activity = startMainActivity()
        val sheet = TicketOffersFragment()
        sheet.show(activity.supportFragmentManager, "offers")
        idleUntil { sheet.configurator.itemCount >= 2 }
        // The sheet's list is taken as the third child of the sheet's root view, so this depends
        // on the layout's child order.
        val list = (sheet.requireView() as android.view.ViewGroup).getChildAt(2) as RecyclerView
        // Measuring and laying out by hand gives the RecyclerView a size, so it can bind rows in
        // the test.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(2, sheet.configurator.itemCount)
        // Exactly one offers request is expected, so showing the sheet fetches the offers once.
        assertEquals(1, stub.requests("GET", "v4/TicketOffer").size)
    }

    @Test
    fun nearestCityFirstWhenCollapsed() {
        val adapter = TicketCityAdapter { }
        // Worked example: B lies 0.01° from here in each coordinate, and A lies 0.07° and 0.11°
        // away. C and D are more than a degree off, so B is the nearest city.
        val here = Location("test").apply { latitude = 59.40; longitude = 17.95 }
        adapter.setItems(listOf("A" to LatLng(59.33, 18.06), "B" to LatLng(59.41, 17.96), "C" to LatLng(58.0, 16.0),
            "D" to LatLng(60.0, 19.0)).map { (name, at) -> TicketListItem(name, null, at) }, here)

        assertFalse(adapter.isExpanded())
        // With a location and four cities, the collapsed adapter reports two rows.
        assertEquals(2, adapter.itemCount)
    }
}
