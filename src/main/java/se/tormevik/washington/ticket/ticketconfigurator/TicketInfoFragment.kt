package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.R
import se.tormevik.washington.databinding.FragmentTicketInfoBinding
import se.tormevik.washington.fragment.BaseFragment

class TicketInfoFragment : BaseFragment() {
    /**
     * Scoped like the configurator's own, to its back stack entry, so this is the configurator's
     * instance. Lazy, so the navigation controller is not asked before the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(findNavController().getBackStackEntry(R.id.ticketConfiguratorFragment)).get(TicketConfiguratorViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentTicketInfoBinding.inflate(inflater, container, false)
        // The title is set once from the current value. If it is null the title stays unset, and
        // later changes are not observed.
        viewModel.ticketInfo.value?.let { binding.titleView.text = it.title }
        setupToolbar(binding.toolbar, automaticallyShowBackNavigationIcon = false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_ticket_info)
    }

    override fun isNavigationUpEnabled() = false
}
