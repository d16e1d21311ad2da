/*
 * Lists the tickets that are in one state and passes row clicks on to the subclass. onCreateView
 * wires the list, giving the adapter an add-on callback only on the unused page, and observes
 * walletViewModel.observableTickets. Each emission goes through onTicketsLoaded, which filters by
 * each ticket's current state, orders the result with sortByState and swaps in the rows. Clicks
 * come back through TicketClickListener: details open the ticket, and the row action is chosen
 * from the ticket's state at click time. View references live only between onCreateView and
 * onDestroyView.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.ticket.TicketActivationViewModel
import se.tormevik.washington.ticket.TicketClickListener
import se.tormevik.washington.ticket.adapter.TicketWalletData
import se.tormevik.washington.ticket.adapter.WalletListAdapter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.sortByState
import se.tormevik.washington.view.model.TicketViewModel

/**
 * A wallet page of the tickets in one state (unused or used): the list, opening a ticket, and the
 * row action (activate an unused ticket, buy a used one again) that the page handles.
 */
abstract class BaseTicketWalletFragment : BaseFragment(), TicketClickListener {

    abstract val navigationId: Int
    abstract val screenName: String
    @get:StringRes
    abstract val screenNameRes: Int
    /**
     * Drives three things: which tickets pass the filter, the order passed to sortByState, and
     * whether rows get the add-on callback.
     */
    abstract val ticketStatus: TicketStatus
    @get:StringRes
    abstract val titleRes: Int

    /** Whether opening a ticket navigates (the used wallet); else the page opens it itself. */
    open val isNavigable: Boolean = false

    protected val activationViewModel: TicketActivationViewModel by activityViewModels()
    /**
     * viewModels() scopes this one to the fragment, so each wallet page has its own.
     * activationViewModel comes from activityViewModels() and is shared across the activity.
     */
    protected val walletViewModel: TicketWalletViewModel by viewModels()

    /**
     * Null whenever there is no view, so the null-safe calls in onTicketsLoaded skip a late
     * emission.
     */
    private var adapter: WalletListAdapter? = null
    private var emptyText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ticket_wallet, container, false)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.walletToolbar)!!
        toolbar.setTitle(titleRes)
        setupToolbar(toolbar, true)
        emptyText = view.findViewById(R.id.walletEmptyText)
        // Only the unused page passes an add-on callback; every other page passes null.
        adapter = WalletListAdapter(
            if (ticketStatus == TicketStatus.UNUSED) { ticket -> onTicketAddonClicked(ticket) } else null
        )
        view.findViewById<RecyclerView>(R.id.walletList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply, plain adapter refers to the
            // RecyclerView's own property.
            adapter = this@BaseTicketWalletFragment.adapter
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        walletViewModel.observableTickets.observe(viewLifecycleOwner) { tickets ->
            onTicketsLoaded(tickets)
        }
        return view
    }

    override fun onDestroyView() {
        adapter = null
        emptyText = null
        super.onDestroyView()
    }

    /** Shows the tickets of this page's state, in the order of that state. */
    open fun onTicketsLoaded(tickets: List<TicketViewModel>) {
        // Example: on the USED page, tickets in states USED, EXPIRED and ACTIVE leave the first
        // two, which are then ordered for USED.
        val shown = tickets.filter { matches(it.getStateAt()) }.sortByState(ticketStatus)
        shown.forEach { onViewModelBound(it) }
        // Each row carries this fragment as its click listener.
        adapter?.submitList(shown.map { TicketWalletData(it, this) })
        emptyText?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    // The used page also lists the tickets that expired unused.
    private fun matches(state: TicketStatus) =
        state == ticketStatus || (ticketStatus == TicketStatus.USED && state == TicketStatus.EXPIRED)

    open fun onViewModelBound(ticketViewModel: TicketViewModel) {}

    abstract fun onTicketOpened(ticketViewModel: TicketViewModel)

    open fun onTicketAddonClicked(ticket: TicketViewModel) {}

    open fun onTicketHistoryClicked(ticket: TicketViewModel) {}

    open fun onActivateClicked(ticketViewModel: TicketViewModel) {}

    override fun onDetailsClick(ticket: TicketViewModel) = onTicketOpened(ticket)

    override fun onActionClick(ticket: TicketViewModel) {
        // The state is computed again at click time, so a ticket that changed state after the list
        // was built dispatches by its new state. ACTIVE and BLOCKED tickets fall to
        // onTicketOpened.
        when (ticket.getStateAt()) {
            TicketStatus.UNUSED -> onActivateClicked(ticket)
            TicketStatus.USED, TicketStatus.EXPIRED -> onTicketHistoryClicked(ticket)
            else -> onTicketOpened(ticket)
        }
    }
}
