/*
 * The sheet builds its list in code as a bare RecyclerView. It reads the count options from the
 * shared view model once, when its view is created.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseDialogFragment

/**
 * The configurator's number-of-tickets choice (destination ticketAmountBottomSheet): a tap sets
 * the number of tickets in the configurator's view model and closes the sheet.
 */
class TicketAmountBottomSheet : BaseDialogFragment() {

    /**
     * Scoped to the ticketConfiguratorFragment navigation graph, so the sheet shares the
     * configurator's instance. That graph must be on the back stack when this is first read.
     */
    private val viewModel: TicketConfiguratorViewModel by navGraphViewModels(R.id.ticketConfiguratorFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = TicketCountAdapter { count ->
            viewModel.setNumberOfTickets(count)
            dismiss()
        }
        adapter.submitList(viewModel.getTicketCountOptions())
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }
}
