/*
 * Carries the booking summary's arguments to and from a Bundle under the keys booking and
 * isNewlyBooked.
 */
package se.tormevik.washington.booking

import android.os.Bundle
import androidx.core.os.BundleCompat

/** Arguments of bookingSummaryFragment in the navigation graph. */
data class BookingSummaryFragmentArgs(val booking: Booking, val isNewlyBooked: Boolean = false) {
    fun toBundle() = Bundle().apply {
        putParcelable("booking", booking)
        putBoolean("isNewlyBooked", isNewlyBooked)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookingSummaryFragmentArgs {
            // Sets the class loader so that Booking's CREATOR can rebuild the parcelled booking.
            bundle.classLoader = Booking::class.java.classLoader
            // A missing booking throws IllegalArgumentException; isNewlyBooked defaults to false.
            val booking = requireNotNull(BundleCompat.getParcelable(bundle, "booking", Booking::class.java)) {
                "Argument \"booking\" is missing"
            }
            return BookingSummaryFragmentArgs(booking, bundle.getBoolean("isNewlyBooked", false))
        }
    }
}
