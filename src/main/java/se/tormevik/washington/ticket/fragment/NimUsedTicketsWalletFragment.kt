/*
 * Sets up the wallet screen for used tickets on top of BaseTicketWalletFragment. It supplies the
 * USED status, the title and screen-name strings, and a navigation id, and it turns taps on a
 * ticket or on its history into navigation actions.
 */
package se.tormevik.washington.ticket.fragment

import se.tormevik.washington.ticket.ticketconfigurator.toPurchasedBundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.annotation.NonNull
import se.tormevik.washington.R
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.toPurchasedTicket
import se.tormevik.washington.view.model.TicketViewModel

@StabilityInferred(parameters = 1)
class NimUsedTicketsWalletFragment : BaseTicketWalletFragment() {
    /**
     * Also reused below as the history action's parent and as the id passed to navigate.
     */
    override val navigationId: Int = R.id.nimUsedTicketsWalletFragment
    @NonNull
    override val screenName: String = NimUsedTicketsWalletFragment::class.java.simpleName

    @NonNull
    override val ticketStatus: TicketStatus = TicketStatus.USED
    override val screenNameRes: Int = R.string.screen_wallet_used
    override val isNavigable: Boolean = true
    override val titleRes: Int = R.string.wallet_used_tickets_title

    /**
     * Left empty, so this screen adds nothing when a view model is bound.
     */
    override fun onViewModelBound(@NonNull ticketViewModel: TicketViewModel) {
        // Nothing extra
    }

    override fun onTicketOpened(@NonNull ticketViewModel: TicketViewModel) {
        // Only the ticket id travels to the ticket screen.
        val action = UsedTicketsWalletDirections.toTicketAction(ticketViewModel.id)
        FragmentNavigator.navigate(this, action)
    }

    override fun onTicketHistoryClicked(@NonNull ticket: TicketViewModel) {
        // Carries the ticket twice, as a purchased ticket and as a purchased bundle.
        // requireContext throws if the fragment is not attached.
        val action = UsedTicketsWalletDirections
            .createUsedTicketsWalletAction()
            .setParent(navigationId)
            .setHistoryData(ticket.toPurchasedTicket(requireContext()))
            .setHistoryBundleData(ticket.toPurchasedBundle())
        FragmentNavigator.navigate(this, navigationId, action)
    }
}
