/*
 * Builds a full-screen image of one ticket's barcode. The ticket id comes from the fragment
 * arguments and is looked up in TicketManager. The Aztec bitmap is drawn with the device key info.
 * When the ticket is not found, or createAztecBitmap returns null, the BarcodeBitmaps image of the
 * same size is shown instead.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.mtb.BarcodeBitmaps

/**
 * The ticket's barcode over the whole screen (the void image when it cannot be shown).
 */
class TicketAztecFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ticketId = requireArguments().getString("ticketId").orEmpty()
        // Both bitmaps are requested at the display's full width in pixels, not the container's.
        // For example, a 1080-pixel-wide display gives size 1080.
        val size = inflater.context.resources.displayMetrics.widthPixels
        val ticket = TicketManager.getInstance().getTicketViewModel(ticketId)
        return ImageView(inflater.context).apply {
            contentDescription = getString(R.string.ticket_barcode_description)
            setImageBitmap(
                ticket?.createAztecBitmap(TicketManager.getInstance().getDeviceKeyInfo(), size)
                    ?: BarcodeBitmaps.createBarcodeBitmap(context, size)
            )
        }
    }
}
