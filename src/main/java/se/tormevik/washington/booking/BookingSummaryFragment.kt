/*
 * Builds a read-only summary screen for the one booking passed in the navigation arguments.
 * Whether that booking was just made decides the toolbar's title and colour. The booking fills a
 * header item and a list. The Done button leaves by popping the back stack.
 */
package se.tormevik.washington.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import se.tormevik.washington.R
import se.tormevik.washington.databinding.BookingSummaryBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.popBackStack
import se.tormevik.washington.utils.ViewUtils.addItemDecoration

class BookingSummaryFragment : BaseFragment() {

    /**
     * Overrides the base fragment's background with a colour resource id, and the annotation lets
     * lint check its use as a colour.
     */
    @get:ColorRes
    override val backgroundColorRes = R.color.pageBackgroundColorNim

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BookingSummaryBinding.inflate(inflater, container, false)
        val context = binding.root.context
        val layoutManager = LinearLayoutManager(context)

        setupToolbarNavigation(binding.toolbar, true)
        binding.reviewBookingList.layoutManager = layoutManager

        val args = BookingSummaryFragmentArgs.fromBundle(requireArguments())
        // The isNewlyBooked flag picks both the title here and its colour below. True gives the
        // finalized title in the success colour; false gives the plain booking title in the
        // default text colour.
        val titleResId = if (args.isNewlyBooked) {
            R.string.paratransit_booking_finalized
        } else {
            R.string.paratransit_booking_title
        }
        binding.toolbar.title = getString(titleResId)
        val toolbarTextColor = if (args.isNewlyBooked) {
            R.color.toolbarSuccessTextColor
        } else {
            R.color.text_default
        }
        // The colour is resolved to a colour int here, because setTitleTextColor takes a colour
        // value, not a resource id.
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(context, toolbarTextColor))

        val booking = args.booking
        binding.routeLinkInfoItem.setBooking(booking)
        binding.reviewBookingList.addItemDecoration(true, R.id.bookingListItemTitle)

        // The adapter gets its items only once, at view creation, so the list shows the booking
        // exactly as it arrived in the arguments.
        binding.reviewBookingList.adapter = BookingAdapter().apply {
            submitList(booking.toBookingListItems(true))
        }

        binding.bookingDoneButton.setOnClickListener {
            // Done pops this fragment rather than navigating forward, so the user goes back to
            // whichever screen opened the summary.
            popBackStack()
        }

        return binding.root
    }
}
