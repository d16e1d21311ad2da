package se.tormevik.washington.ticket.fragment

import androidx.compose.runtime.internal.StabilityInferred
import markers.NonNull2
import se.tormevik.washington.R
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.toPurchasedTicket
import se.tormevik.washington.view.model.TicketViewModel

@StabilityInferred(parameters = 1)
class NimUsedTicketsWalletFragment : BaseTicketWalletFragment() {
    override val fragmentId: Int = R.id.nimUsedTicketsWalletFragment
    @NonNull2
    override val simpleName2: String = NimUsedTicketsWalletFragment::class.java.simpleName

    @NonNull2
    override val status: TicketStatus = TicketStatus.USED
    override val screenNameRes: Int = R.string.screen_wallet_used
    override val isNavigable: Boolean = true
    override val titleRes: Int = R.string.wallet_used_tickets_title

    override fun onViewModelBound(@NonNull2 ticketViewModel: TicketViewModel) {
        // Nothing extra
    }

    override fun navigateToTicket(@NonNull2 ticketViewModel: TicketViewModel) {
        // Only the ticket id goes into the action, not the view model.
        val action = UsedTicketsWalletDirections.toTicketAction(ticketViewModel.getId())
        FragmentNavigator.navigate(this, action)
    }

    override fun navigateWithHistory(@NonNull2 ticket: TicketViewModel) {
        val action = UsedTicketsWalletDirections
            .createUsedTicketsWalletAction()
            .setParent(fragmentId)
            .setHistoryData(ticket.toPurchasedTicket(requireContext()))
        FragmentNavigator.navigate(this, fragmentId, action)
    }
}
