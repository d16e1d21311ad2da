/*
 * Runs the first screen. Tapping the From or To field, picking a previous journey or arriving by a
 * "Journey" deep link all navigate to the suggestion screen with a SearchField argument. The two
 * field texts follow JourneySearchState. The fragment forwards each lifecycle step to the MapView
 * by hand and keeps the map's saved state in a separate bundle. The previous-journey list is
 * reread from the repository on every resume. The my-position button resolves a point
 * asynchronously and writes it into From.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentNimDashboardBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.activity.base.PointSelectionResolver
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.injection.FeatureRegistry
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.location.MapUtils

/**
 * The app's first screen: the From and To fields of the journey search, a map of the city and the
 * journeys searched before. A field opens the suggestion screen to pick that point; a previous
 * journey is searched again.
 */
class NimDashboardFragment : LocationFragment(), OnMapReadyCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; every later use goes through ?., so
     * callbacks arriving without a view do nothing.
     */
    private var binding: FragmentNimDashboardBinding? = null
    private val searchState: JourneySearchState = ServiceLocator.journeySearchState()
    private val previousJourneysAdapter = PreviousJourneysAdapter { openPrevious(it) }
    /**
     * The pending my-position lookup. It is released before a new one starts and when the view is
     * destroyed.
     */
    private var resolver: PointSelectionResolver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentNimDashboardBinding.inflate(inflater, container, false)
        binding.fromField.setOnClickListener { openSearch(SearchField.FROM) }
        binding.toField.setOnClickListener { openSearch(SearchField.TO) }
        binding.myPositionButton.root.setOnClickListener { useMyPosition() }
        binding.previousJourneysList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.previousJourneysList.adapter = previousJourneysAdapter
        // The map gets only its own sub-bundle, saved under MAP_VIEW_KEY in onSaveInstanceState;
        // on first creation this is null.
        binding.mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_KEY))
        binding.mapView.getMapAsync(this)
        FeatureRegistry.getDashboardUiExtender().extend(this, binding.extensionTopContainer)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchState.from.observe(viewLifecycleOwner) { point ->
            binding?.fromFieldText?.text = point?.name ?: getString(R.string.dashboard_from_hint)
        }
        searchState.to.observe(viewLifecycleOwner) { point ->
            binding?.toFieldText?.text = point?.name ?: getString(R.string.dashboard_to_hint)
        }
        // A journey link or a previous-journey shortcut ("Journey") shows the journeys between its points.
        if (savedInstanceState == null && arguments?.getString(MainActivity.DEEP_LINK_ROUTE) == JOURNEY_ROUTE) {
            // The arguments outlive the view, so without this removal, returning to the dashboard
            // would open the search again. The savedInstanceState check covers re-creation after a
            // configuration change.
            arguments?.remove(MainActivity.DEEP_LINK_ROUTE)
            // NONE names no field to edit, so the suggestion screen opens with From and To as they
            // already are.
            openSearch(SearchField.NONE)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        MapUtils.setupMapUi(map)
        // Runs every time a map becomes ready, so a re-created view starts at the default camera
        // again.
        MapUtils.moveCameraToDefault(map)
    }

    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
        trackScreen(R.string.screen_dashboard)
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
        // Reread on each resume, so journeys added while another screen was in front show up on
        // return.
        val previous = ServiceLocator.previousJourneyRepository().getPrevious()
        previousJourneysAdapter.submit(previous)
        binding?.let {
            // An empty list shows only the empty view; otherwise only the list is visible.
            it.previousJourneysEmptyView.root.visibility = if (previous.isEmpty()) View.VISIBLE else View.GONE
            it.previousJourneysList.visibility = if (previous.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onPause() {
        // The MapView is paused and stopped before super, the reverse of start and resume.
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With no view, no map bundle is written, and the next onCreate receives null.
        binding?.mapView?.let {
            val mapState = Bundle()
            it.onSaveInstanceState(mapState)
            outState.putBundle(MAP_VIEW_KEY, mapState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The pending lookup is released and the map destroyed while binding is still set, since
        // binding becomes null right after.
        resolver?.release()
        binding?.mapView?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    private fun openSearch(field: String) {
        findNavController().navigate(
            R.id.action_nimDashboardFragment_to_journeySuggestionFragment,
            bundleOf(SearchField.ARG to field)
        )
    }

    /** From becomes the device's position, once PointSelectionResolver has it. */
    private fun useMyPosition() {
        resolver?.release()
        // Releasing the previous lookup first means only the latest tap should set From.
        resolver = JourneySuggestionFragment.resolvePoint(JourneySuggestionFragment.myPosition(requireContext()), this) {
            searchState.from.value = it
        }
    }

    private fun openPrevious(journey: PreviousJourney) {
        // Both points are replaced before the search opens, so it starts with this journey's
        // route.
        searchState.from.value = journey.origin().toEndpoint()
        searchState.to.value = journey.destination().toEndpoint()
        openSearch(SearchField.NONE)
    }

    /** The journeys searched before: "From – To" rows. */
    class PreviousJourneysAdapter(private val onSelected: (PreviousJourney) -> Unit) :
        RecyclerView.Adapter<PreviousJourneysAdapter.Holder>() {
        private var items: List<PreviousJourney> = emptyList()

        fun submit(list: List<PreviousJourney>) {
            items = list
            // The whole list is redrawn, because rows are not compared.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.previous_journey_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val journey = items[position]
            holder.text.text = holder.itemView.context.getString(
                R.string.dashboard_previous_journey, journey.origin().name(), journey.destination().name()
            )
            // The listener is set on every bind, so a recycled row reports the journey it now
            // shows.
            holder.itemView.setOnClickListener { onSelected(journey) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val text: TextView = view.requireViewById<TextView>(R.id.previousJourneyText)
        }
    }

    companion object {
        private const val MAP_VIEW_KEY = "mapView"
        /**
         * Compared with the DEEP_LINK_ROUTE argument in onViewCreated.
         */
        private const val JOURNEY_ROUTE = "Journey"
    }
}
