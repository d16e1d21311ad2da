/*
 * Shows and edits the configurator's add-on counts through the view model it shares with the
 * configurator screen. Each +/- change goes to setAddonCount, which stores the new count and
 * prices the choice again. The two observers then redraw the screen: one refreshes the add-on
 * rows, and the other fills the chosen add-ons' sums, the ticket count, the discount and the total
 * from the new price.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.TicketConfigurationAddonBinding
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.navigateUp
import se.tormevik.washington.ticket.AddonCountAndPriceSum
import se.tormevik.washington.ticket.AddonSummaryAdapter
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.ViewUtils.setVisible
import java.math.BigDecimal

/**
 * The configurator's add-on choice (destination ticketConfiguratorAddonFragment): the add-ons of
 * the chosen ticket type as +/- rows (up to one per traveller), each change set in the
 * configurator's view model; below them the chosen add-ons' sums, the group discount and the total.
 * Done goes back to the configurator.
 */
class TicketConfiguratorAddonFragment : BaseFragment() {

    /**
     * Scoped to the ticketConfiguratorFragment graph, so this screen gets the same instance as the
     * configurator; that graph must be on the back stack.
     */
    private val viewModel: TicketConfiguratorViewModel by navGraphViewModels(R.id.ticketConfiguratorFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = TicketConfigurationAddonBinding.inflate(inflater, container, false)
        // Read once, when the view is created: for 2 adults and 1 child this gives 3, and with no
        // counts yet it gives 0.
        val travelers = viewModel.getSelectedTravelers().value.orEmpty().values.sum()

        binding.nimToolbar.toolbar.title = getString(R.string.ticket_configurator_addons_title)
        setupToolbar(binding.nimToolbar.toolbar, automaticallyShowBackNavigationIcon = true)
        binding.addonTicketType.text = viewModel.getSelectedTicketType().value?.name
        binding.addonInfoButton.root.setVisible(false)

        // Each row change calls setAddonCount, which stores the count and runs a new price
        // calculation.
        val addons = AddOnAdapter(viewModel::setAddonCount, travelers)
        binding.validAddonTypes.layoutManager = LinearLayoutManager(inflater.context)
        binding.validAddonTypes.adapter = addons
        val summary = AddonSummaryAdapter(travelers)
        binding.addonSumList.layoutManager = LinearLayoutManager(inflater.context)
        binding.addonSumList.adapter = summary

        viewModel.getSelectedAddons().observe(viewLifecycleOwner) { selected ->
            addons.submitItems(selected.toList(), viewModel.getCityZones(), emptyList())
        }
        // A result without data, such as the initial state or an error, is skipped, so the sums
        // already shown stay as they are.
        viewModel.getPriceCalculation().observe(viewLifecycleOwner) { result ->
            val calculation = result.getData() ?: return@observe
            // For each add-on with a count above 0, the sum is the calculation's price for it
            // times the number of tickets: 20 with 3 tickets gives 60.
            summary.submitList(viewModel.getSelectedAddons().value.orEmpty().filter { it.value > 0 }.map { (addon, count) ->
                addon to AddonCountAndPriceSum(count, calculation.calculatePrice(addon).multiply(calculation.numberOfTickets))
            })
            val tickets = calculation.numberOfTickets.toInt()
            binding.numberOfTicketsLabel.text =
                resources.getQuantityString(R.plurals.ticket_configurator_sum_number_of_tickets_label, tickets, tickets)
            // The discount row is shown only when the add-on discount is above zero.
            binding.groupDiscountContainer.root.setVisible(calculation.getAddonDiscountSum() > BigDecimal.ZERO)
            binding.groupDiscountContainer.title.text = getString(resolveGroupDiscountString(viewModel.getSelectedAddons().value))
            binding.groupDiscountContainer.sum.text = PriceFormatter.formatSigned(calculation.getAddonDiscountSum(), true, inflater.context)
            binding.totalSumContainer.amount.text = PriceFormatter.format(calculation.getTotal(), inflater.context)
        }
        // Nothing is saved here, because every change already sits in the shared view model.
        binding.doneButton.setOnClickListener { navigateUp(this) }
        return binding.root
    }
}
