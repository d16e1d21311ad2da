package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.AppProviders
import se.tormevik.washington.ticket.data.TicketStatus

/**
 * The brightness boost: while this screen is shown the screen is at full brightness (as for an
 * active ticket), and it goes back to the system's setting when left.
 */
class ScreenBrightnessFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.ticket_brightness_boost)
            setPadding(PADDING, PADDING, PADDING, PADDING)
        }

    override fun onResume() {
        super.onResume()
        AppProviders.setScreenBrightness(requireActivity(), TicketStatus.ACTIVE, true, FULL_BRIGHTNESS)
    }

    override fun onPause() {
        AppProviders.setScreenBrightness(requireActivity(), null, false, FULL_BRIGHTNESS)
        super.onPause()
    }

    companion object {
        private const val PADDING = 48
        private const val FULL_BRIGHTNESS = 1f
    }
}
