/*
 * Each click in this test goes straight to the controller's row views, with no activity around
 * them. The controller fills the container with one row per traveller type and reports each count
 * change through its callback, which the test collects in a list. The assertions read the row's
 * button states and the most recent event after every click.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.view.model.TravelerType

/**
 * The configurator's traveller rows: one stepper per traveller type whose
 * buttons keep the count within the type's limits, and whose count changes reach the listener.
 */
@RunWith(RobolectricTestRunner::class)
class TravelerRowsControllerTest {

    @Test
    fun stepperStopsAtTheTravellerLimits() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The theme is set before the controller builds its rows, so the row views get the app's
        // theme.
        context.setTheme(R.style.Theme_Washington)
        val container = LinearLayout(context)
        // Every count change is appended here, so events.last() is the most recent one.
        val events = mutableListOf<ArticleCountEvent>()
        val adult = TravelerType("adult", "Adult", 20, null, null, 0, 2, 1)

        // The row starts at one adult, which is inside the range, so both buttons start enabled.
        TravelerRowsController(context, container) { events += it }.showAddedTravelers(mapOf(adult to 1))

        // With a single traveller type, the row is the container's only child.
        val row = container.getChildAt(0) as TicketArticleRowView
        val plus = row.rowPlusButton!!
        val minus = row.rowMinusButton!!
        assertTrue(plus.isEnabled)
        assertTrue(minus.isEnabled)

        // One plus goes from 1 to 2, the top of this type's range as the assertions pin it, so
        // plus turns off and the event carries 2 and the adult type.
        plus.performClick()
        assertFalse(plus.isEnabled)
        assertEquals(2, events.last().count)
        assertEquals(adult, events.last().getItem())

        // Two minus clicks go 2 to 1 to 0; at 0 minus turns off and the last event reports 0.
        minus.performClick()
        minus.performClick()
        assertFalse(minus.isEnabled)
        assertEquals(0, events.last().count)
    }
}
