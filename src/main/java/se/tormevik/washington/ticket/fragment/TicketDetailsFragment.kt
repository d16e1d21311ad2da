/*
 * Shows a ticket's details from a serialized TicketViewModel passed in the "ticket" argument,
 * filling the layout with bindTicket. The zone button opens the zone screen for that ticket's id.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TicketDetailsBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The details of the ticket it is handed (fragment_ticket_details), with its zone.
 */
class TicketDetailsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TicketDetailsBinding.inflate(inflater, container, false)
        setupToolbar(binding.nimToolbar.toolbar, true)
        // If the argument is missing or is not a TicketViewModel, the safe cast gives null. The
        // layout is then returned unfilled and the zone button has no listener.
        @Suppress("DEPRECATION")
        (requireArguments().getSerializable("ticket") as? TicketViewModel)?.let { ticket ->
            binding.bindTicket(ticket)
            binding.seeZoneButton.setOnClickListener {
                FragmentNavigator.navigate(this, R.id.ticketDetailsFragment, TicketFragmentDirections.toTicketZone(ticket.id))
            }
        }
        return binding.root
    }
}
