/*
 * Shows where a ticket is valid as one padded TextView. The ticket is looked up by the ticketId
 * argument in TicketManager, then in the ticket cache. The text has up to three lines: the zone
 * type text, the description without its second option, and the travel area ids. Parts that are
 * null are dropped by listOfNotNull.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager

/**
 * The zones a ticket is valid in: its zone type, its stops or zone description and its travel
 * area ids.
 */
class TicketZoneFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument becomes an empty id, which is looked up like any other.
        val ticketId = requireArguments().getString("ticketId").orEmpty()
        val ticket = TicketManager.getInstance().getTicketViewModel(ticketId) ?: ServiceLocator.ticketCache().get(ticketId)
        val context = inflater.context
        return TextView(context).apply {
            setPadding(PADDING, PADDING, PADDING, PADDING)
            // When neither source knows the id, only the not-found message is shown.
            text = if (ticket == null) context.getString(R.string.ticket_not_found) else listOfNotNull(
                ticket.getZoneTypeText(),
                ticket.getDescription(context, false),
                ticket.travelAreaIds.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.ticket_zone_ids, it.distinct().joinToString()) }
            ).joinToString("\n")
        }
    }

    companion object {
        /**
         * setPadding takes pixels, so this is 48 pixels on every side, whatever the screen
         * density.
         */
        private const val PADDING = 48
    }
}
