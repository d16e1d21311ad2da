/*
 * Drives the journey search screen through the activity-scoped JourneySearchViewModel. Typing in a
 * field asks for matching points, and picking one resolves it, stores it and searches; the
 * journeys found then replace the point list with the filter rows and the journey cards.
 * activeField decides what the list shows, and while a field is active, incoming journeys are
 * ignored. shownBefore and lastRefresh belong to the fragment rather than its view, so they
 * survive a rebuilt view: on return, the journeys stay unless the points or filters changed or a
 * refresh was requested meanwhile.
 */
package se.tormevik.washington.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterMenuRowBinding
import app.databinding.FragmentJourneySuggestionBinding
import se.tormevik.washington.R
import se.tormevik.washington.SearchFilterLifecycleViewModel
import se.tormevik.washington.activity.base.PointSelectionResolver
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.view.LoadingController
import se.tormevik.washington.view.model.Endpoint
import se.tormevik.washington.view.model.JourneyMapViewModel
import se.tormevik.washington.view.model.JourneysViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * The journey search: the From and To fields (typing shows matching points, a picked point fills
 * the field), then the journeys found between them, with rows leading to the search filters, the
 * line-type filters and the map search. A journey opens its details. "My position" among the
 * points is resolved to the device's position (PointSelectionResolver).
 */
class JourneySuggestionFragment : LocationFragment() {

    /**
     * The binding is set in onCreateView and cleared in onDestroyView; callbacks that arrive
     * without a view return early on null.
     */
    private var binding: FragmentJourneySuggestionBinding? = null
    private var loadingController: LoadingController? = null
    /**
     * This is FIELD_FROM or FIELD_TO while the user types, and FIELD_NONE while journeys are
     * shown; it gates whether journey results may replace the point list.
     */
    private var activeField: String = FIELD_NONE
    /**
     * The last refresh count seen. It is null only before this fragment's first view and is kept
     * across rebuilt views, so a request made while another screen was on top shows up as a
     * changed count on return.
     */
    private var lastRefresh: Int? = null
    /**
     * The opening field argument is only read before the first view, so coming back from another
     * screen does not reopen that field.
     */
    private var shownBefore = false
    /**
     * The pending point resolution; it is released before a new one starts and when the view goes.
     */
    private var resolver: PointSelectionResolver? = null

    private val searchViewModel by lazy { ViewModelProvider(requireActivity())[JourneySearchViewModel::class.java] }
    private val mapViewModel by lazy { ViewModelProvider(requireActivity())[JourneyMapViewModel::class.java] }
    private val filterViewModel by lazy { ViewModelProvider(requireActivity())[SearchFilterLifecycleViewModel::class.java] }

    private val pointAdapter = PointSuggestionAdapter { onPointPicked(it) }
    private val filterRowsAdapter = FilterRowsAdapter { onFilterRowClicked(it) }
    /**
     * The adapters belong to the fragment, not to the view, so they keep their items while the
     * view is rebuilt.
     */
    private val journeyAdapter = JourneySuggestionAdapter { openDetails(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentJourneySuggestionBinding.inflate(inflater, container, false)
        this.binding = binding
        if (!shownBefore) activeField = arguments?.getString(ARG_FIELD) ?: FIELD_NONE
        setupActionBar(binding.toolbar, true)

        binding.searchResultList.layoutManager = LinearLayoutManager(binding.root.context)
        loadingController = LoadingController(binding.progressIndicator).also {
            it.setRetryAction(object : se.tormevik.washington.view.ListItem {
                // Retry in the loading indicator runs the search again with the current points and
                // filters.
                override fun onRetry() = search()
            })
        }

        with(binding.header) {
            fromView.prefix = getString(R.string.journey_search_from_prefix)
            toView.prefix = getString(R.string.journey_search_to_prefix)
            // The fields are filled from the shared points before the change listeners are
            // attached.
            fromView.setTextSilently(searchViewModel.from().value?.name)
            toView.setTextSilently(searchViewModel.to().value?.name)
            fromView.setOnTextChangedListener { onTyped(FIELD_FROM, it) }
            toView.setOnTextChangedListener { onTyped(FIELD_TO, it) }
            switchButton.setOnClickListener {
                // A swap exchanges the stored points, rewrites both fields and searches; when a
                // point is missing, search shows the point list instead.
                searchViewModel.swap()
                fromView.setTextSilently(searchViewModel.from().value?.name)
                toView.setTextSilently(searchViewModel.to().value?.name)
                search()
            }
            refreshButton.setOnClickListener { search() }
            // The time label is fixed to now here, and searchTime is not set from this screen.
            whenValue.text = getString(R.string.journey_search_now)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchViewModel.pointSuggestions().observe(viewLifecycleOwner) { points ->
            pointAdapter.submit(listOf(myPosition(requireContext())) + points)
            if (activeField != FIELD_NONE) showPoints()
        }
        searchViewModel.journeys().observe(viewLifecycleOwner) { showJourneys(it) }
        searchViewModel.refreshRequests().observe(viewLifecycleOwner) { count ->
            // A refresh asked for elsewhere (the line-type filter screen) searches again; the
            // value present when the screen opens is no request.
            if (lastRefresh != null && lastRefresh != count && !searchViewModel.searchedWith(filters())) search()
            // The count is stored on every change, so each request causes at most one search, and
            // none when searchedWith reports that the last search already used the current points
            // and filters.
            lastRefresh = count
        }
        // Back from the details or a filter screen, the journeys shown stay unless a filter changed.
        val returning = shownBefore
        shownBefore = true
        // Because && binds tighter than ||, journeys are shown when no field is active, or when
        // both points are set but nothing has been searched yet. For example, opening with field
        // "to" while both points are chosen and no result exists searches at once.
        if (activeField == FIELD_NONE || searchViewModel.canSearch() && searchViewModel.journeys().value == null) {
            activeField = FIELD_NONE
            // A first visit always searches; a return searches only when the points or filters
            // differ from the last search.
            if (!returning || !searchViewModel.searchedWith(filters())) search()
        } else {
            // Otherwise the field named by the argument stays active and its suggestions are
            // shown.
            showPoints()
            // The active field takes the input focus once it has a size.
            binding?.header?.let { (if (activeField == FIELD_TO) it.toView else it.fromView).binding.input.doOnLayout(View::requestFocus) }
        }
    }

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_journey_suggestions)
    }

    override fun onDestroyView() {
        // A point still being resolved is given up together with the view.
        resolver?.release()
        resolver = null
        binding = null
        loadingController = null
        super.onDestroyView()
    }

    private fun onTyped(field: String, text: String) {
        // Typing makes that field active, which keeps journey results that arrive from covering
        // the suggestions.
        activeField = field
        // A blank text clears the suggestions instead of querying.
        searchViewModel.searchPoints(text)
    }

    /** A picked point, once resolved (the device's position for "My position"), fills its field. */
    private fun onPointPicked(point: Endpoint) {
        // The field is captured before it is reset, because the resolver may call back later,
        // after another field has become active.
        val field = activeField
        activeField = FIELD_NONE
        // Emptying the list hides every suggestion, "My position" included, until typing brings
        // new ones.
        pointAdapter.submit(emptyList())
        // Any earlier resolution is released first, so only the latest pick can fill a field.
        resolver?.release()
        resolver = resolvePoint(point, this) { setPoint(field, it) }
    }

    private fun setPoint(field: String, point: Endpoint) {
        val header = binding?.header ?: return
        // Any field other than FIELD_FROM sets the To point.
        when (field) {
            FIELD_FROM -> {
                searchViewModel.setFromPoint(point)
                header.fromView.setTextSilently(point.name)
            }
            else -> {
                searchViewModel.setToPoint(point)
                header.toView.setTextSilently(point.name)
            }
        }
        // Every filled field triggers a search; while the other point is missing, this only shows
        // the point list.
        search()
    }

    /**
     * The summary is built anew on each use, from the saved filter choices and the map view
     * model's line-type parameter.
     */
    private fun filters() = filterViewModel.summary(mapViewModel.lineTypeFilterParam())

    /** Searches with the saved filter choices and the applied line-type filter. */
    private fun search() {
        // Without both points there is nothing to search, so the point list is shown instead.
        if (!searchViewModel.canSearch()) {
            showPoints()
            return
        }
        // Clearing the active field lets the coming journey results onto the screen.
        activeField = FIELD_NONE
        searchViewModel.search(filters())
    }

    private fun showPoints() {
        val binding = binding ?: return
        binding.searchResultList.adapter = pointAdapter
        binding.searchResultListEmptyMessage.visibility = View.GONE
        loadingController?.dismiss()
    }

    private fun showJourneys(result: ApiResult<JourneysViewModel>?) {
        val binding = binding ?: return
        // A null result means nothing has been searched yet; it, like an active field, leaves the
        // screen as it is, so results arriving while the user types do not hide the suggestions.
        if (result == null || activeField != FIELD_NONE) return
        loadingController?.update(result)
        // The ConcatAdapter is only installed when the list holds something else, such as the
        // point list, so the list is not reset on every result.
        if (binding.searchResultList.adapter !is ConcatAdapter) {
            binding.searchResultList.adapter = ConcatAdapter(filterRowsAdapter, journeyAdapter)
        }
        // A loading or failed result shows no cards; the loading controller shows its state
        // instead.
        val journeys = if (result.isSuccess()) result.data?.journeys.orEmpty() else emptyList()
        journeyAdapter.submit(journeys.map { JourneyCardMapper().buildJourneyItem(binding.root.context, it) })
        binding.searchResultListEmptyMessage.visibility =
            if (result.isSuccess() && journeys.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openDetails(item: JourneyItems.JourneyItem) {
        // The selection goes into the activity-scoped view model, where the details screen reads
        // it when its view is created.
        searchViewModel.selectJourney(item.journey)
        findNavController().navigate(R.id.action_journeySuggestionFragment_to_journeyDetailsFragment)
    }

    /**
     * The row position picks the destination, and any position other than the first two opens the
     * map search.
     */
    private fun onFilterRowClicked(row: Int) {
        findNavController().navigate(
            when (row) {
                FilterRowsAdapter.ROW_FILTERS -> R.id.action_journeySuggestionFragment_to_searchFilterSettingsFragment
                FilterRowsAdapter.ROW_LINE_TYPES -> R.id.action_journeySuggestionFragment_to_lineTypeFiltersFragment
                else -> R.id.action_journeySuggestionFragment_to_journeyMapSearchFragment
            }
        )
    }

    /** The point suggestions for the field being typed in. */
    class PointSuggestionAdapter(private val onPicked: (Endpoint) -> Unit) :
        RecyclerView.Adapter<PointSuggestionAdapter.Holder>() {
        private var items: List<Endpoint> = emptyList()

        fun submit(list: List<Endpoint>) {
            items = list
            // The whole list is replaced and every row rebinds.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.point_suggestion_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val point = items[position]
            holder.name.text = point.name
            holder.itemView.setOnClickListener { onPicked(point) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.requireViewById<TextView>(R.id.pointName)
        }
    }

    /** The rows above the journeys that open the search filters, the line types and the map search. */
    class FilterRowsAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<FilterRowsAdapter.Holder>() {
        /**
         * The adapter always has three rows, whose positions are the ROW_ constants below.
         */
        override fun getItemCount() = 3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(FilterMenuRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.walletAdapterHeader.setText(
                when (position) {
                    ROW_FILTERS -> R.string.journey_search_filters_row
                    ROW_LINE_TYPES -> R.string.journey_search_line_types_row
                    else -> R.string.journey_search_map_row
                }
            )
            // The position captured at bind is safe to use because the rows never move.
            holder.binding.root.setOnClickListener { onClick(position) }
        }

        class Holder(val binding: FilterMenuRowBinding) : RecyclerView.ViewHolder(binding.root)

        companion object {
            const val ROW_FILTERS = 0
            const val ROW_LINE_TYPES = 1
            const val ROW_MAP = 2
        }
    }

    companion object {
        /**
         * The argument key and field values are those of SearchField, so callers can build the
         * arguments with either.
         */
        const val ARG_FIELD = SearchField.ARG
        const val FIELD_FROM = SearchField.FROM
        const val FIELD_TO = SearchField.TO
        const val FIELD_NONE = SearchField.NONE

        /**
         * For example, arguments(FIELD_TO) opens with the To field active and its suggestions
         * shown, unless both points are set and nothing has been searched yet.
         */
        @JvmStatic
        fun arguments(field: String) = bundleOf(ARG_FIELD to field)

        /**
         * Resolves [point] for [fragment] (PointSelectionResolver: the device's position for "My position");
         * [onPoint] gets it, under the name it was chosen by. A rejected or deferred point gives nothing.
         */
        @JvmStatic
        fun resolvePoint(point: Endpoint, fragment: LocationFragment, onPoint: (TravelPointViewModel) -> Unit): PointSelectionResolver =
            PointSelectionResolver.create(point, fragment, object : PointSelectionResolver.ResolverCallback {
                override fun onPointResolved(point: TravelPointViewModel) = onPoint(point)
                // In these two cases onPoint is never called, so the field keeps its old point and
                // no search runs.
                override fun onPointRejected(point: TravelPointViewModel) = Unit
                override fun onPointDeferred(point: TravelPointViewModel) = Unit
                // The replacement's values are used, but the field shows the name the user picked,
                // such as "My position".
                override fun onPointReplaced(original: TravelPointViewModel, replaced: TravelPointViewModel) =
                    onPoint(replaced.copy(name = original.name))
            })

        /** The point that stands for the device's position ("My position"), resolved when chosen. */
        @JvmStatic
        fun myPosition(context: Context): Endpoint = TravelPointViewModel.create(
            "", context.getString(R.string.journey_search_my_position), LocationType.CURRENT_LOCATION, 0.0, 0.0, null, null
        )
    }
}
