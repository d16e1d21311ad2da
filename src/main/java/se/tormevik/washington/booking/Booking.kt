package se.tormevik.washington.booking

import android.os.Parcel
import android.os.Parcelable
import se.tormevik.washington.view.model.RouteLinkViewModel

/**
 * A booked paratransit ride: the booking's id, the route link it covers and the booking's details,
 * each a title with its values (as the booking service names them).
 */
data class Booking(
    val id: String,
    val routeLink: RouteLinkViewModel,
    val details: List<Detail>
) : Parcelable {

    data class Detail(val title: String, val values: List<String>)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeSerializable(routeLink)
        dest.writeInt(details.size)
        details.forEach {
            dest.writeString(it.title)
            dest.writeStringList(it.values)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Booking> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(source: Parcel): Booking {
            val id = source.readString().orEmpty()
            val routeLink = source.readSerializable() as RouteLinkViewModel
            val details = List(source.readInt()) {
                Detail(source.readString().orEmpty(), source.createStringArrayList().orEmpty())
            }
            return Booking(id, routeLink, details)
        }

        override fun newArray(size: Int): Array<Booking?> = arrayOfNulls(size)
    }
}

/** One row of the booking summary list: a detail's title or one of its values. */
sealed class BookingListItem {
    data class Title(val text: String) : BookingListItem()
    data class Value(val text: String) : BookingListItem()
}

/** The booking's details as list rows; [withTitles] puts each detail's title above its values. */
fun Booking.toBookingListItems(withTitles: Boolean): List<BookingListItem> =
    details.flatMap { detail ->
        val values = detail.values.map { BookingListItem.Value(it) }
        if (withTitles) listOf(BookingListItem.Title(detail.title)) + values else values
    }
