/*
 * Checks that JourneyDetailsAdapter writes a walk's length from the path given to setLineInfos
 * when the walk has no distance of its own. The journey is a walk followed by a bus. The adapter
 * sits in a RecyclerView that is measured and laid out by hand, so the walk's view holder exists
 * and its text can be read.
 */
package se.tormevik.washington.search

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.tormevik.washington.R
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LegViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteViewModel

/** The rule of the walk cards: without a distance from the backend, the walk's length comes from its path. */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsAdapterTest {

    /**
     * Wrapping the application in the app theme lets the adapter's layouts resolve their theme
     * attributes when inflated.
     */
    private val context = android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Washington)

    private fun link(type: TicketType, start: Long, end: Long) = RouteLinkViewModel(
        id = "$type", color = Color.BLUE, number = "4", isSelectable = true, cardSize = null,
        leg = LegViewModel(Color.BLUE, type.code, "4", null, type),
        departure = RouteLinkViewModel.StopEvent("A", Date(start), Date(start), 0, false, null),
        arrival = RouteLinkViewModel.StopEvent("B", Date(end), Date(end), 0, false, null),
        line = RouteLinkViewModel.LineViewModel("4", "Line 4", Color.BLUE, null, "B")
    )

    @Test
    fun walkDistanceIsComputedFromThePath() {
        val journey = JourneyViewModel(
            null, listOf(link(TicketType.Walk, 0, 120_000), link(TicketType.BUS, 180_000, 600_000)), LinkedHashSet(),
            null, false, false, JourneyViewModel.TravelMode(null, null), false, null
        )
        // The clicks do nothing, since the test only reads text.
        val listener = object : JourneyDetailsAdapter.JourneyDetailsActionListener {
            override fun onRouteLinkClick(routeLink: RouteLinkViewModel, position: Int) = Unit
            override fun onWalkClick(position: Int) = Unit
            override fun onButtonClick() = Unit
        }
        val adapter = JourneyDetailsAdapter(journey, context.resources, listener, false, false)
        // The two points differ by 0.001 degrees of latitude at the same longitude, about 111 m,
        // the length the walk text must contain.
        adapter.setLineInfos(listOf(RouteViewModel.RoutePathViewModel(listOf(
            RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel(59.330, 18.0),
            RouteViewModel.RoutePathViewModel.RouteCoordinateViewModel(59.331, 18.0)
        ), null)))
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The FrameLayout gives the list a parent, and measure plus layout at 1000 by 3000 px make
        // it create and bind its view holders, without which findViewHolderForAdapterPosition
        // finds none.
        FrameLayout(context).addView(list)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)

        // Position 0 holds the walk, the journey's first link.
        val walkText = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.transitWalkText)
        assertTrue(walkText.text.toString(), walkText.text.contains("111 m"))
    }
}
