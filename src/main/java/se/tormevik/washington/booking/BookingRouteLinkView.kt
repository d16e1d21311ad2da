/*
 * A vertical layout that inflates its two text rows and fills them from a booking's route link,
 * each as a formatted time and a stop name through the booking_stop_time string.
 */
package se.tormevik.washington.booking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R

/** The booked ride on the booking summary: departure time and stop, arrival time and stop. */
class BookingRouteLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val departure: TextView
    private val arrival: TextView

    init {
        orientation = VERTICAL
        // attachToRoot true adds the inflated rows into this layout, so findViewById below finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.booking_route_link_view, this, true)
        departure = findViewById(R.id.bookingDeparture)
        arrival = findViewById(R.id.bookingArrival)
    }

    fun setBooking(booking: Booking) {
        // Only the route link is read; the booking's details are not shown here.
        val link = booking.routeLink
        departure.text = context.getString(
            R.string.booking_stop_time, DateFormatter.formatTime(link.departure.time(true)), link.departure.name
        )
        arrival.text = context.getString(
            R.string.booking_stop_time, DateFormatter.formatTime(link.arrival.time(true)), link.arrival.name
        )
    }
}
