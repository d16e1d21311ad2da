package se.tormevik.washington.search

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LegViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

/** The rules of the journey cards: walks split off at the ends, and the delay and cancellation texts. */
@RunWith(RobolectricTestRunner::class)
class JourneyCardMapperTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each arrival's second time is 120 000 ms, two minutes, after its first, so every built link
     * arrives delayed; the cancelled flag only touches the departure.
     */
    private fun link(type: TicketType, start: Long, end: Long, cancelled: Boolean = false) = RouteLinkViewModel(
        id = "$type-$start", color = Color.BLUE, number = "4", isSelectable = true, cardSize = null,
        leg = LegViewModel(Color.BLUE, type.code, "4", null, type),
        departure = RouteLinkViewModel.StopEvent("A", Date(start), Date(start), 0, cancelled, null),
        arrival = RouteLinkViewModel.StopEvent("B", Date(end), Date(end + 120_000), 2, false, null),
        line = RouteLinkViewModel.LineViewModel("4", "Line 4", Color.BLUE, null, "B")
    )

    /**
     * Only the list of links varies; every other journey field gets null, false or an empty set.
     */
    private fun journey(vararg links: RouteLinkViewModel) = JourneyViewModel(
        null, links.toList(), LinkedHashSet(), null, false, false, JourneyViewModel.TravelMode(null, null), true, null
    )

    @Test
    fun walksAtTheEndsAreSplitOffAndCancelledTimeShowsPlaceholder() {
        val item = JourneyCardMapper().buildJourneyItem(context, journey(
            link(TicketType.Walk, 0, 60_000),
            link(TicketType.BUS, 60_000, 600_000, cancelled = true),
            link(TicketType.Walk, 600_000, 700_000)
        ))

        // Walk, bus, walk: the two walks move into firstWalk and lastWalk, so links keeps the bus
        // alone.
        assertEquals(JourneyItems.JourneyItemType.MULTIPLE_ROUTE_LINK, item.type)
        assertEquals(TicketType.Walk, item.firstWalk?.leg?.ticketType)
        assertEquals(TicketType.Walk, item.lastWalk?.leg?.ticketType)
        val bus = item.links.single()
        // The cancelled departure shows a dash, and its planned time of 60 000 ms moves to the
        // alternate text.
        assertEquals("–", bus.departureTime)
        assertEquals(DateFormatter.formatTime(Date(60_000)), bus.departureAltTime)
        assertTrue(bus.arrivalHasDelay)
    }

    @Test
    fun aLoneWalkIsAWalkCard() {
        // A journey of a single walk keeps that walk in links instead of splitting it off.
        val item = JourneyCardMapper().buildJourneyItem(context, journey(link(TicketType.Walk, 0, 60_000)))

        assertEquals(JourneyItems.JourneyItemType.WALK, item.type)
        assertNull(item.firstWalk)
        assertEquals(1, item.links.size)
    }

    @Test
    fun cancelledTimeIsStruckThroughButAReplacedDelayIsNot() {
        val time = TextView(context)
        // Cancelled and not replaced: the alternate time shows, struck through.
        time.setCancelledText(isDelayed = false, isCancelled = true, alternateTime = "10:05", isReplaced = false)
        assertEquals(View.VISIBLE, time.visibility)
        assertEquals("10:05", time.text.toString())
        assertTrue(time.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        // Delayed but replaced hides the view entirely.
        time.setCancelledText(isDelayed = true, isCancelled = false, alternateTime = "10:05", isReplaced = true)
        assertEquals(View.GONE, time.visibility)
    }
}
