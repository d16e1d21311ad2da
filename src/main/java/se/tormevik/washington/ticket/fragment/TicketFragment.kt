/*
 * Shows the one ticket named by the ticketId argument. It listens to TicketManager from onStart to
 * onStop and calls show() on start and on each reported change. show() reads the current ticket,
 * then sets the state text and barcode, rebinds the details, rebuilds the toolbar menu and applies
 * the brightness for the ticket's state. View references live from onCreateView to onDestroyView,
 * and show() does nothing without them. The actions sheet reports its choice as a fragment result
 * on the activity's fragment manager, which onViewCreated turns into navigation.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.databinding.TicketDetailsBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.AppProviders
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketStorageListener
import se.tormevik.washington.ticket.canBeLent
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.getTicketName
import se.tormevik.washington.ticket.mtb.BarcodeBitmaps
import se.tormevik.washington.ticket.sync.SyncTrigger
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The ticket screen: its state, the barcode (the signed Aztec code while it can be shown, else the
 * struck-through void image) and its details: validity, zones, travellers, price. An active or
 * used ticket raises the screen brightness. From here a ticket is lent, given an add-on, or its
 * zone shown; its barcode opens over the whole screen, and its actions sheet ([TicketActionsFragment])
 * opens its details and the brightness boost.
 */
class TicketFragment : BaseFragment(), TicketStorageListener {

    /**
     * The views are cleared in onDestroyView. After that, show() and setupActions return early
     * instead of touching a destroyed view.
     */
    private var binding: TicketDetailsBinding? = null
    private var barcode: ImageView? = null
    private var stateText: TextView? = null

    /**
     * This is read from the arguments on every access. requireArguments throws when the fragment
     * has no arguments, and a missing key gives an empty id.
     */
    private val ticketId: String
        get() = requireArguments().getString(ARG_TICKET_ID).orEmpty()

    /**
     * Defaults to false without arguments or the key. It is only passed on to the lend navigation.
     */
    private val isBundle: Boolean
        get() = arguments?.getBoolean(ARG_IS_BUNDLE, false) ?: false

    /**
     * TicketManager's view model is tried first and the ticket cache second. When both give null,
     * show(), onResume and the action result handler do nothing.
     */
    private fun ticket(): TicketViewModel? =
        TicketManager.getInstance().getTicketViewModel(ticketId) ?: ServiceLocator.ticketCache().get(ticketId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ticket, container, false)
        barcode = view.findViewById(R.id.ticketBarcode)
        stateText = view.findViewById(R.id.ticketState)
        // The details include is found by id. The !! throws if fragment_ticket has no
        // ticketDetails view.
        binding = TicketDetailsBinding.bind(view.findViewById<View>(R.id.ticketDetails)!!)
        binding?.nimToolbar?.toolbar?.let { setupToolbar(it, true) }
        barcode?.setOnClickListener {
            FragmentNavigator.navigate(this, R.id.ticketFragment, TicketFragmentDirections2.toTicketAztec(ticketId))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet posts the chosen action on the activity's fragment manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(TicketActionsFragment.RESULT_ACTION_SELECTED, viewLifecycleOwner) { _, result ->
            val ticket = ticket() ?: return@setFragmentResultListener
            // The listener is on the activity-wide fragment manager, so it can receive results
            // meant for other tickets. Results whose ticket id differs from the shown ticket are
            // dropped.
            if (result.getString(TicketActionsFragment.ARG_TICKET_ID) != ticket.id) return@setFragmentResultListener
            // Only ACTION_DETAILS (1) and ACTION_BRIGHTNESS (2), as set in setupActions, navigate.
            // Any other id is ignored.
            val direction = when (result.getInt(TicketActionsFragment.ARG_ACTION_ID)) {
                ACTION_DETAILS -> TicketFragmentDirections2.toTicketDetails(ticket)
                ACTION_BRIGHTNESS -> TicketFragmentDirections2.toScreenBrightness()
                else -> return@setFragmentResultListener
            }
            FragmentNavigator.navigate(this, R.id.ticketFragment, direction)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered before the first show(), so a change reported after that read
        // still triggers another show().
        TicketManager.getInstance().addListener(this)
        TicketManager.getInstance().updateViewedState(ticketId)
        show()
    }

    override fun onStop() {
        // Removed in onStop, matching onStart, so no UI work is posted while stopped. The next
        // onStart shows the current state.
        TicketManager.getInstance().removeListener(this)
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        barcode = null
        stateText = null
        super.onDestroyView()
    }

    override fun onMtbUpdated(ticketId: String) {
        // The callbacks are moved onto the UI thread. When the fragment has no activity, the
        // update is dropped. MTB updates refresh only for this ticket, while onTicketsChanged
        // refreshes for any change, whatever its flags.
        if (ticketId == this.ticketId) activity?.runOnUiThread { show() }
    }

    override fun onTicketsChanged(changed: Boolean, first: Boolean, syncReason: SyncTrigger) {
        activity?.runOnUiThread { show() }
    }

    private fun show() {
        val binding = binding ?: return
        val ticket = ticket() ?: return
        val context = requireContext()
        // The state is read once, so the state text, the menu and the brightness all follow the
        // same value.
        val state = ticket.getStateAt()
        stateText?.setText(stateTextRes(state))

        val size = resources.getDimensionPixelSize(R.dimen.ticket_barcode_size)
        val deviceKey = TicketManager.getInstance().getDeviceKeyInfo()
        // Falls back to the void image when createAztecBitmap returns null.
        barcode?.setImageBitmap(ticket.createAztecBitmap(deviceKey, size) ?: BarcodeBitmaps.createBarcodeBitmap(context, size))

        binding.bindTicket(ticket)
        // The listener is set again on each show(), so it navigates with the latest ticket's id.
        binding.seeZoneButton.setOnClickListener {
            FragmentNavigator.navigate(this, R.id.ticketFragment, TicketFragmentDirections2.toTicketZone(ticket.id))
        }
        setupActions(ticket, state)

        activity?.let { AppProviders.setScreenBrightness(it, state, true, BRIGHTNESS_BOOST) }
    }

    private fun setupActions(ticket: TicketViewModel, state: TicketStatus) {
        val toolbar = binding?.nimToolbar?.toolbar ?: return
        // Cleared first because show() runs on every update. Without this, each update would add
        // the items again.
        toolbar.menu.clear()
        if (ticket.canBeLent()) {
            toolbar.menu.add(R.string.ticket_lend_action).setOnMenuItemClickListener {
                FragmentNavigator.navigate(this, R.id.ticketFragment,
                    TicketFragmentDirections2.toLendTicketRecipient(ticket.id, R.id.ticketFragment, isBundle))
                true
            }
        }
        // An add-on is only offered for UNUSED or ACTIVE tickets.
        if (state == TicketStatus.UNUSED || state == TicketStatus.ACTIVE) {
            toolbar.menu.add(R.string.wallet_ticket_addon).setOnMenuItemClickListener {
                FragmentNavigator.navigate(this, R.id.ticketFragment,
                    TicketFragmentDirections2.toTicketAddon(ticket, R.id.ticketFragment))
                true
            }
        }
        // A return is offered for a lent ticket, or for a borrowed one that is not yet returned.
        if (ticket.isLent || (ticket.isBorrowed && !ticket.isReturned())) {
            toolbar.menu.add(R.string.ticket_return_action).setOnMenuItemClickListener {
                returnTicket(ticket.id)
                true
            }
        }
        toolbar.menu.add(R.string.ticket_more_actions).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener {
            TicketActionsFragment().apply {
                setActions(listOf(ACTION_DETAILS to R.string.ticket_details_action, ACTION_BRIGHTNESS to R.string.ticket_brightness_action))
                setTitleAndDescription(ticket.getName() ?: ticket.getTicketName(requireContext()), null)
                // The ticket id goes into the sheet so the result listener can tell its result
                // apart from others.
                setTicketId(ticket.id)
            }.show(childFragmentManager, ACTIONS_TAG)
            true
        }
    }

    /** Ends the ticket's loan at the backend; the screen then shows the ticket as it is now. */
    private fun returnTicket(ticketId: String) {
        // The coroutine runs in the view's lifecycle scope and ends with the view. On success,
        // show() re-reads the ticket. On failure, the toast needs the fragment to still have a
        // context.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ServiceLocator.ticketRepository().returnTicket(this, ticketId)
            if (result.isSuccess()) show()
            else context?.let { Toast.makeText(it, R.string.ticket_return_failed, Toast.LENGTH_LONG).show() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a ticket, the brightness is left as it is.
        val state = ticket()?.getStateAt() ?: return
        activity?.let { AppProviders.setScreenBrightness(it, state, true, BRIGHTNESS_BOOST) }
    }

    override fun onPause() {
        // The system brightness comes back when the ticket is no longer shown.
        activity?.let { AppProviders.setScreenBrightness(it, null, false, BRIGHTNESS_BOOST) }
        super.onPause()
    }

    /**
     * The when covers every TicketStatus, so a new status must get a text here.
     */
    private fun stateTextRes(state: TicketStatus) = when (state) {
        TicketStatus.UNUSED -> R.string.ticket_state_unused
        TicketStatus.ACTIVE -> R.string.ticket_state_active
        TicketStatus.USED -> R.string.ticket_state_used
        TicketStatus.EXPIRED -> R.string.ticket_state_expired
        TicketStatus.BLOCKED -> R.string.ticket_state_blocked
    }

    companion object {
        const val ARG_TICKET_ID = "ticketId"
        const val ARG_SELECTED = "selected"
        const val ARG_IS_BUNDLE = "isBundle"
        private const val BRIGHTNESS_BOOST = 1f
        private const val ACTIONS_TAG = "ticketActions"
        /**
         * These ids must match both the list given to the sheet and the cases in the result
         * listener.
         */
        private const val ACTION_DETAILS = 1
        private const val ACTION_BRIGHTNESS = 2

        @JvmStatic
        fun newInstance(ticketId: String, selected: Boolean, isBundle: Boolean) = TicketFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TICKET_ID, ticketId)
                putBoolean(ARG_SELECTED, selected)
                putBoolean(ARG_IS_BUNDLE, isBundle)
            }
        }
    }
}
