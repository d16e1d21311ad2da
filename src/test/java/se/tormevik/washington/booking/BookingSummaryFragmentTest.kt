/*
 * Builds a booking by hand and opens the booking summary with it as navigation arguments. It
 * checks the departure text and the adapter's flattened detail list. It then presses Done and
 * expects the controller back at the destination the app started on.
 */
package se.tormevik.washington.booking

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.view.model.LegViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import java.util.Date
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost

/** The booking summary shows the booked ride and its details, and Done goes back. */
@RunWith(RobolectricTestRunner::class)
class BookingSummaryFragmentTest {

    @Test
    fun showsTheBookingAndDoneGoesBack() {
        // Each stop differs only by name; the time is the epoch and the other fields are null, 0
        // or false.
        val stop = { name: String -> RouteLinkViewModel.StopEvent(name, Date(0), null, 0, false, null) }
        // A link from Home to Clinic with a Paratransit leg, passed as positional arguments.
        val link = RouteLinkViewModel(
            "1", 0, null, false, null, LegViewModel(0, null, null, null, TicketType.Paratransit),
            stop("Home"), stop("Clinic"), RouteLinkViewModel.LineViewModel(null, "Ride", 0, null, "Clinic")
        )
        // One detail group, "Travellers", with two values.
        val booking = Booking("B1", link, listOf(Booking.Detail("Travellers", listOf("Adult", "Wheelchair"))))

        val activity = startMainActivity()
        val navHost = activity.navigationHost()
        // The start destination is recorded so the test can check that Done returns to it.
        val start = navHost.navController.currentDestination!!.id
        navHost.navController.navigate(R.id.bookingSummaryFragment, BookingSummaryFragmentArgs(booking, true).toBundle())
        // Idling the main looper lets the navigation finish before the fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle()

        val view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Only the end of the text is checked, so any label before the stop name is allowed.
        assertTrue(view.findViewById<TextView>(R.id.bookingDeparture).text.endsWith("Home"))
        val list = view.findViewById<RecyclerView>(R.id.reviewBookingList)
        // The detail is flattened in order into a Title followed by one Value per entry.
        assertEquals(
            listOf(BookingListItem.Title("Travellers"), BookingListItem.Value("Adult"), BookingListItem.Value("Wheelchair")),
            (list.adapter as BookingAdapter).currentList
        )

        view.findViewById<android.view.View>(R.id.bookingDoneButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After Done, the controller is back on the destination recorded before navigating.
        assertEquals(start, navHost.navController.currentDestination!!.id)
    }
}
