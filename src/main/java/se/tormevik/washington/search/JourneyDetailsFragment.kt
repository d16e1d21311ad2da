/*
 * Shows the journey that the activity-scoped JourneySearchViewModel holds as selected, as a list
 * of cards, and turns taps into navigation: a route link opens its stop details, and the buy
 * button opens the ticket configurator with the journey converted to its data. Because the view
 * model is shared with the suggestion list, the journey picked there before navigating is the one
 * shown here. Without a selected journey the list gets no adapter and stays empty. Whether
 * occupancy shows is decided once, each time the view is created.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.FeatureRegistry
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.ticketconfigurator.toTicketConfiguratorJourneyData
import se.tormevik.washington.view.model.JourneyMapViewModel
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

/**
 * The chosen journey as cards (JourneyDetailsAdapter): a leg card opens the stops of its route
 * link, the buy button opens the ticket configurator with the journey.
 */
class JourneyDetailsFragment : BaseFragment(), JourneyDetailsAdapter.JourneyDetailsActionListener {

    private val searchViewModel by lazy { ViewModelProvider(requireActivity())[JourneySearchViewModel::class.java] }
    /** The journey shown (the one chosen in the search). */
    var journey: JourneyViewModel? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_journey_details, container, false)
        setupActionBar(root.requireViewById<Toolbar>(R.id.toolbar), true)
        val list = root.requireViewById<RecyclerView>(R.id.journeyDetailsList)
        list.layoutManager = LinearLayoutManager(root.context)
        // The selection is read again on every view creation, so a rebuilt view shows whatever
        // journey is selected at that moment.
        journey = searchViewModel.selectedJourney()
        journey?.let {
            list.adapter = JourneyDetailsAdapter(it, resources, this, showsOccupancy(), true)
        }
        FeatureRegistry.getJourneyDetailsUiExtender().extend(this, root.requireViewById(R.id.extensionContainer))
        return root
    }

    /** Occupancy shows when the feature is on and the user's occupancy switch (line-type filters) is on. */
    private fun showsOccupancy() = ServiceLocator.isOccupancyEnabled() &&
        ViewModelProvider(requireActivity())[JourneyMapViewModel::class.java].getOccupancyFilterEnabled().value == true

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_journey_details)
    }

    override fun onRouteLinkClick(routeLink: RouteLinkViewModel, position: Int) {
        // The stop details get the route link's boarding and alighting stops through
        // stopDetailsData below.
        findNavController().navigate(GlobalNavDirections.stopDetails(stopDetailsData(routeLink)))
    }

    /**
     * Walk legs have no detail screen, so their taps are ignored.
     */
    override fun onWalkClick(position: Int) = Unit

    override fun onButtonClick() {
        // With no selected journey the buy button does nothing.
        val journey = journey ?: return
        findNavController().navigate(
            R.id.action_journeyDetailsFragment_to_ticketConfiguratorFragment,
            bundleOf("journeyData" to journey.toTicketConfiguratorJourneyData())
        )
    }

    /**
     * The departure id is parsed as an Int, and an id that is missing or not numeric becomes 0:
     * "740000001" gives 740000001, while "A12" or null gives 0. A missing line id becomes an empty
     * string. Both stop events use the times in the form that time(false) gives.
     */
    companion object {
        /** The stop list of a route link, marking the journey's boarding and alighting stops. */
        @JvmStatic
        fun stopDetailsData(routeLink: RouteLinkViewModel) = StopDetailsInitialDataViewModel(
            routeLink.id,
            routeLink.departure.id?.toIntOrNull() ?: 0,
            routeLink.departure.name,
            0,
            null,
            0,
            null,
            routeLink.line.id ?: "",
            StopDetailsInitialDataViewModel.StopEvent(routeLink.departure.name, routeLink.departure.time(false)),
            StopDetailsInitialDataViewModel.StopEvent(routeLink.arrival.name, routeLink.arrival.time(false)),
            null
        )
    }
}
