/*
 * Shows campaign tickets in a RecyclerView; tapping one dismisses the fragment and posts the
 * chosen item to the activity's fragment manager under WALLET_TO_TICKET_CONFIGURATOR. The binding
 * and adapter exist only between onCreateView and onDestroyView, so setTicketTypes refreshes the
 * visible list only while a view exists.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.TicketActionsBinding
import se.tormevik.washington.fragment.BaseFragment2
import se.tormevik.washington.ticket.adapter.CampaignTicketsData
import se.tormevik.washington.utils.ViewUtils

/**
 * Its list is passed in through newInstance or setTicketTypes and kept in the arguments under ARG_CAMPAIGN_TICKETS.
 */
class TicketTypeFragment : BaseFragment2() {

    private var binding: TicketActionsBinding? = null

    private var ticketAdapter: AddonListAdapter? = null

    companion object {
        private const val ARG_CAMPAIGN_TICKETS = "TicketTypeViewModel"

        fun newInstance(campaignTickets: List<CampaignTicketsData>): TicketTypeFragment {
            val args = Bundle()
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and the List interface is not one.
            args.putSerializable(ARG_CAMPAIGN_TICKETS, ArrayList(campaignTickets))
            val fragment = TicketTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TicketActionsBinding.inflate(inflater, container, false)

        binding.nimTicketsList.layoutManager = LinearLayoutManager(context)
        ViewUtils.setUpRecyclerView(binding.nimTicketsList)

        val adapter = AddonListAdapter {
            dismiss()
            this.activity?.supportFragmentManager?.setFragmentResult(
                "WALLET_TO_TICKET_CONFIGURATOR", bundleOf(
                    "CAMPAIGN_DATA" to it))
        }

        binding.nimTicketsList.adapter = adapter

        (arguments?.getSerializable(ARG_CAMPAIGN_TICKETS) as? List<CampaignTicketsData>)?.let {
            adapter.setItems(it)
        }

        ticketAdapter = adapter
        this.binding = binding

        return binding.root
    }

    /**
     * Clearing these fields stops the fragment from holding the destroyed view hierarchy until its
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        ticketAdapter = null
    }

    fun setTicketTypes(campaignTickets: List<CampaignTicketsData>) {
        // When arguments is null the new list is not stored, so a view created later falls back to
        // whatever the arguments held before.
        arguments?.putSerializable(ARG_CAMPAIGN_TICKETS, ArrayList(campaignTickets))
        ticketAdapter?.setItems(campaignTickets)
    }
}
