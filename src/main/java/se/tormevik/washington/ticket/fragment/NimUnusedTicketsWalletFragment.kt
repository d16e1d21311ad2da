/*
 * Lists the wallet's unused tickets and drives their activation. onActivateClicked opens a confirm
 * dialog under the key "ACTIVATE_TICKET_FROM_WALLET", with the ticket id in its bundle. A listener
 * registered under the same key looks that ticket up in TicketManager and calls activateTicket on
 * activationViewModel. That view model's loading state opens a progress dialog, and its ticket
 * result either shows an error in that dialog or is stored in activationResult while the wallet
 * refetches. When onTicketsLoaded later receives the list, the stored result is used to open the
 * activated ticket from the wallet home.
 */
package se.tormevik.washington.ticket.fragment

import se.tormevik.washington.ticket.ticketconfigurator.toPurchasedBundle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.dialog.ConfirmDialog
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.ProgressDialogs
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketActivationViewModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.toPurchasedTicket
import se.tormevik.washington.utils.TicketTextFormatter
import se.tormevik.washington.view.model.TicketViewModel

class NimUnusedTicketsWalletFragment : BaseTicketWalletFragment() {
    // Set ids for wallet navigation
    override val navigationId: Int = R.id.nimUnusedTicketsWalletFragment
    override val screenName: String = NimUnusedTicketsWalletFragment::class.java.simpleName

    override val screenNameRes: Int = R.string.screen_wallet_unused

    override val ticketStatus: TicketStatus = TicketStatus.UNUSED

    override val titleRes: Int = R.string.wallet_unused_tickets_title

    /** Holds the result of when the activation of a ticket is complete. It is used to navigate to the activated ticket */
    private var activationResult: ApiResult<TicketViewModel>? = null

    override fun onTicketOpened(ticketViewModel: TicketViewModel) {
        // Only the ticket id is passed to the ticket screen.
        val action = NimUnusedTicketsWalletDirections.toTicket(ticketViewModel.id)
        FragmentNavigator.navigate(this, action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observers are registered after the base view is created and tied to viewLifecycleOwner,
        // so they detach when this view is destroyed and are added again each time the view is
        // recreated.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        observeViewModel()
        return view
    }

    override fun onTicketAddonClicked(ticket: TicketViewModel) {
        // This fragment's id is passed as the origin, so the addon screen knows which wallet list
        // it came from.
        val action = NimUnusedTicketsWalletDirections.toTicketAddon(ticket, R.id.nimUnusedTicketsWalletFragment)
        FragmentNavigator.navigate(this, navigationId, action)
    }

    override fun onTicketHistoryClicked(ticket: TicketViewModel) {
        val action =
            NimUnusedTicketsWalletDirections.toTicketConfigurator().setParent(navigationId).setHistoryData(ticket.toPurchasedTicket(requireContext()))
                .setHistoryBundleData(ticket.toPurchasedBundle())
        FragmentNavigator.navigate(this, navigationId, action)
    }

    //region activation results



    private fun observeViewModel() {
        // The ticket result goes to handleActivationResult and the loading state to
        // onActivationFinished; the fragment result listener below uses the same key that
        // onActivateClicked gives ConfirmDialog.
        with(activationViewModel) {
            observableTicketResult.observe(viewLifecycleOwner, Observer { onActivationResultChanged(it) })
            // This launches progress dialogs when activation is in progress
            observableLoadingState.observe(viewLifecycleOwner, Observer {
                onActivationFinished(it)
            })

            // When ticket activation is explicitly requested, start the activation.
            activity?.supportFragmentManager?.setFragmentResultListener("ACTIVATE_TICKET_FROM_WALLET", this@NimUnusedTicketsWalletFragment) { requestKey, bundle ->
                onActivationRequested(requestKey, bundle)
            }
        }
    }

    private fun navigateIfActivated(tickets: List<TicketViewModel>?, activationResult: ApiResult<TicketViewModel>?) {
        // Navigation needs both a loaded list and a successful activation; if either is missing,
        // nothing happens.
        if (tickets != null && (activationResult?.isSuccess() == true)) {
            // An activation result without an id, or with an empty id, is ignored.
            activationResult.data?.id.orEmpty().takeIf { it.isNotEmpty() }?.let { ticketId ->
                val ticket = tickets.firstOrNull { it.id == ticketId }
                // Example: if the result id is "42" and the list holds ticket "42" in ACTIVE
                // state, the app goes to the wallet home's ticket "42" with wasActivated set; if
                // that ticket is still shown in any other state, nothing happens.
                if (ticket?.getState() == TicketStatus.ACTIVE) {
                    FragmentNavigator.navigateToDestination(
                        this,
                        R.id.nimWalletHomeFragment,
                        NimWalletHomeFragmentDirections.toTicket(ticketId).setWasActivated(true)
                    )
                }
            }
        }
    }

    override fun onTicketsLoaded(tickets: List<TicketViewModel>) {
        // The stored activation result is checked before the base class processes the new list.
        navigateIfActivated(tickets, this@NimUnusedTicketsWalletFragment.activationResult)
        // Let base class handle the rest
        super.onTicketsLoaded(tickets)
    }

    override fun onActivateClicked(ticketViewModel: TicketViewModel) {
        val title = getString(R.string.wallet_activate_ticket_dialog_title)
        // The message is built from the ticket's duration with showDialogActivate set to false.
        val message =
            TicketTextFormatter.getActivationDialogMessage(
                ServiceLocator.context,
                ticketViewModel.duration,
                showDialogActivate = false
            )
        // The request key must match the one in observeViewModel, and the bundle carries the id
        // under "TICKET_ID_TO_ACTIVATE", which onActivationRequested reads.
        ConfirmDialog.show(
            this,
            title,
            message,
            true,
            R.string.wallet_activate,
            "ACTIVATE_TICKET_FROM_WALLET",
            R.string.dialog_abort,
            Bundle().apply { putString("TICKET_ID_TO_ACTIVATE", ticketViewModel.id) }
        )
    }

    private fun resetTicketState(ticket: TicketViewModel) {
        // Only the view model is reset; the ticket argument is not read.
        activationViewModel.restartTicketOpen()
    }

    private fun handleActivationResult(result: ApiResult<TicketViewModel>) {
        // On success with a ticket, the progress dialog is shown, the view model is reset, the
        // result is stored and a refetch is started, in that order.
        if (result.isSuccess()) {
            result.data?.let { ticket ->
                ProgressDialogFragment.show(
                    (requireActivity()),
                    "activationProgressDialog"
                )
                resetTicketState(ticket)
                // Stored before the fetch so that onTicketsLoaded can find the activated ticket in
                // the next list it receives.
                activationResult = result
                walletViewModel.openTicketAndFetch(false)
                navigateIfActivated(null, activationResult)
            }
        } else {
            // On failure, the same "activationProgressDialog" tag is reused to show the error view
            // model.
            ProgressDialogFragment.showWithData(
                requireActivity(),
                "activationProgressDialog",
                ProgressDialogData(errorViewModel = result.errorViewModel)
            )
        }
    }

    private fun onActivationResultChanged(result: ApiResult<TicketViewModel>) {

        handleActivationResult(result)
    }

    private fun onActivationFinished(active: Boolean) {
        // While activation is in progress, show the progress dialog.
        if (active) {
            // Runs only when the loading state turns true; a false value does nothing here.
            FragmentNavigator.navigate(
                this,
                R.id.nimUnusedTicketsWalletFragment,
                initializer = this::showActivationProgress
            )
        }
    }

    //endregion

    //region progress dialogs

    private fun showActivationProgress(navController: NavController) {
        // The tag "activationProgressDialog" is shared with handleActivationResult, which later
        // shows progress or an error under it.
        ProgressDialogs.show(
            this,
            "activationProgressDialog",
            loadingText = getString(R.string.wallet_activating_ticket_progress_text),
            viewModelClass = TicketActivationViewModel::class.java.name
        )
    }

    //endregion

    //region Activate ticket event
    /**
     * Called after user has confirmed ticket activation. Sets current ticket viewmodel
     * on [activationViewModel] and activates by calling [TicketActivationViewModel.activateTicket]
     */
    private fun onActivationRequested(requestKey: String, result: Bundle) {
        // The request is ignored unless the result holds true under the request key.
        if (result.getBoolean("ACTIVATE_TICKET_FROM_WALLET", false)) {
            // Without a ticket id in the result, no activation starts.
            result.getString("TICKET_ID_TO_ACTIVATE", null)?.let { ticketId ->

                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    // Runs on Dispatchers.Default inside the view lifecycle scope, so it is
                    // cancelled if the view is destroyed first.
                    val viewModel = activationViewModel
                    // Assign ticket to be activated to activation view model
                    TicketManager.getInstance().getTicketViewModels().find {
                        it.id == ticketId
                    }.let { ticketViewModel ->
                        // When we have the ticket to be activated we are ready to start activation itself
                        viewModel.ticketViewModel = ticketViewModel
                        // Called only after ticketViewModel has been set to the looked-up ticket.
                        activationViewModel.activateTicket()
                    }
                }

            }
        }
    }
    //endregion

}
