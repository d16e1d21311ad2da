/*
 * Builds the screen as a PaymentFragment of type ADDON. The choices live in the activity-scoped
 * AddonViewModel, which is cleared only on a fresh create. onCreateView fills the add-on cards
 * from addonViewModel.loadTicket and observes getSummary; each summary updates the card prices,
 * the chosen list, the total and the Buy state. Buy calls startPayment only while canPurchase
 * holds. A payment reference from paymentFlowViewModel moves to the payment screen, and then the
 * navigation request is reset.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentTicketAddonBinding
import kotlinx.coroutines.launch
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.fragment.withNavController
import se.tormevik.washington.ticket.AddonCountAndPriceSum
import se.tormevik.washington.ticket.AddonSummaryAdapter
import se.tormevik.washington.ticket.AddonViewModel
import se.tormevik.washington.ticket.AvailableAddonAdapter
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.PurchaseButton
import se.tormevik.washington.ticket.payment.PaymentFragment
import se.tormevik.washington.ticket.payment.PurchaseInfo
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Add-ons to a held ticket (destination ticketAddonFragment): the add-ons the backend offers for
 * the ticket, one card per type ([AvailableAddonAdapter]), the chosen ones with their sums
 * ([AddonSummaryAdapter]), and Buy, which pays for them as an add-on purchase ([AddonViewModel.createPurchase]).
 */
class TicketAddonFragment : PaymentFragment(PurchaseType.ADDON) {

    /** Activity-wide, so the voucher screen (SelectVoucherFragment) reaches the same selection. */
    private val addonViewModel: AddonViewModel by activityViewModels()
    /**
     * Activity-scoped, so this screen and the payment screens share the state of the purchase
     * flow.
     */
    private val paymentFlowViewModel: TicketPurchaseViewModel by activityViewModels()

    private var binding: FragmentTicketAddonBinding? = null
    private var summaryAdapter: AddonSummaryAdapter? = null

    /**
     * Deserialised from the "ticket" argument on every access. The non-null cast throws if the
     * argument is missing or of another type.
     */
    private val ticket: TicketViewModel
        get() = requireArguments().getSerializable("ticket") as TicketViewModel

    /**
     * Returns null while the selection can't be bought.
     */
    override fun getPurchaseInfo(): PurchaseInfo? =
        if (addonViewModel.canPurchase()) addonViewModel.createPurchase(ticket) else null

    override fun getPurchaseViewModel() = paymentFlowViewModel

    override fun getTicketViewModel() = addonViewModel

    override fun getDestinationId(): Int = R.id.ticketAddonFragment

    /**
     * While nothing purchasable is chosen, Buy does nothing.
     */
    override fun startPurchase() {
        if (addonViewModel.canPurchase()) startPayment(PurchaseType.ADDON, getString(R.string.ticket_addon_purchasing_dialog_title))
    }

    override fun onPurchaseTimeout() {
        showTimeoutDialog(R.string.verified_purchase_timeout_description, AddonViewModel::class.java.name)
    }

    /**
     * A fragment recreated from saved state keeps the current choices; only a first create clears
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new add-on screen starts without the choices made for an earlier ticket.
        if (savedInstanceState == null) addonViewModel.clearAddons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketAddonBinding.inflate(inflater, container, false)
        this.binding = binding
        // Copied once so the rest of the set-up doesn't deserialise the argument again.
        val ticket = ticket
        binding.nimToolbar.toolbar.setTitle(R.string.ticket_addon_title)
        setupToolbar(binding.nimToolbar.toolbar, true)

        // Sums the traveller counts, with a floor of 1. For example, groups of 2 and 1 give 3, and
        // a ticket with no travellers gives 1.
        val travellers = ticket.travelers.orEmpty().sumOf { it.count }.coerceAtLeast(1)
        // Seeded with the current counts per offer and with the added add-ons re-keyed by id(), so
        // a rebuilt view shows the earlier choices.
        val addonAdapter = AvailableAddonAdapter(
            { addon, count -> addonViewModel.setAddonCount(addon, count) },
            ticket,
            addonViewModel.countByOffer(ticket),
            addonViewModel.getAddedAddons().mapKeys { it.key.id() }
        )
        binding.validAddonTypes.layoutManager = LinearLayoutManager(requireContext())
        binding.validAddonTypes.adapter = addonAdapter
        val summaryAdapter = AddonSummaryAdapter(travellers)
        this.summaryAdapter = summaryAdapter
        binding.addonSumList.layoutManager = LinearLayoutManager(requireContext())
        binding.addonSumList.adapter = summaryAdapter
        binding.noTicketMessages.visibility = View.GONE

        setupBuyButton(
            binding.progressIndicator,
            binding.buyButtonContainer.buyButton,
            binding.buyButtonContainer.buyButtonText,
            binding.buyButtonContainer.buyInfo,
            binding.buyButtonContainer.buyButtonProgressBar,
            false
        )
        // Stays disabled until a summary reports a selection that can be bought.
        setBuyButtonState(PurchaseButton.State.PURCHASE_DISABLED)

        addonViewModel.getSummary().observe(viewLifecycleOwner) { summary ->
            addonAdapter.setPriceCalculation(summary)
            // The cards and the summary list are both redrawn from the same PriceCalculation.
            showSummary(summary)
        }
        // The purchase's status takes the add-on screen's place (as the configurator's does), so
        // back from it leads to the screen the add-ons were chosen from ("parent").
        paymentFlowViewModel.getPaymentNavigation().observe(viewLifecycleOwner) { (paymentReference, navigate) ->
            if (paymentReference != null && navigate) {
                withNavController(R.id.ticketAddonFragment) {
                    // popUpTo the "parent" destination with inclusive false removes everything
                    // above it, including this screen, and keeps the parent itself.
                    navigate(GlobalNavDirections.actionGlobalPaymentFragment(paymentReference).setClosable(true),
                        NavOptions.Builder().setPopUpTo(requireArguments().getInt("parent"), false).build())
                }
                // Handled once: the flow's view model outlives this screen.
                paymentFlowViewModel.navigateToPayment(null, false)
            }
        }

        binding.progressIndicator.visibility = View.VISIBLE
        // The load suspends, so the binding is checked again when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = addonViewModel.loadTicket(this, ticket)
            val shown = this@TicketAddonFragment.binding ?: return@launch
            shown.progressIndicator.visibility = View.GONE
            val data = result.data
            if (result.isSuccess() && data != null) {
                addonAdapter.updateAddons(data.addonTypeGroups, data.addons, emptyList())
            } else {
                shown.noTicketMessages.visibility = View.VISIBLE
                // Shows the error's detail when there is one, otherwise a generic load failure.
                shown.noTicketMessages.text = result.errorViewModel.detail ?: getString(R.string.ticket_addon_load_failed)
            }
        }
        return binding.root
    }

    /** The chosen add-ons, each with its count and sum, and their total; Buy once there is one. */
    private fun showSummary(summary: PriceCalculation) {
        // Entries with a count of 0 are left out of the chosen list.
        val chosen = addonViewModel.getAddedAddons().filterValues { it > 0 }
        // Each row pairs the add-on with its count and with summary.calculatePrice for that
        // add-on.
        summaryAdapter?.submitList(chosen.map { (addon, count) -> addon to AddonCountAndPriceSum(count, summary.calculatePrice(addon)) })
        binding?.totalSumContainer?.amount?.text = PriceFormatter.format(summary.total(), requireContext())
        // Hides the summary list when nothing is chosen; the total is still shown.
        binding?.addonSumList?.visibility = if (chosen.isEmpty()) View.GONE else View.VISIBLE
        // Recomputed on every summary, so Buy follows each change in the selection.
        setBuyButtonState(if (addonViewModel.canPurchase()) PurchaseButton.State.PURCHASE_ENABLED else PurchaseButton.State.PURCHASE_DISABLED)
    }

    override fun onDestroyView() {
        summaryAdapter = null
        binding = null
        super.onDestroyView()
    }
}
