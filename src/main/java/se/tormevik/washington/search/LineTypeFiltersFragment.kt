/*
 * Lets the user pick a line type filter and toggle an occupancy filter, with all state kept in a
 * JourneyMapViewModel shared at activity scope. When the view is created, it binds filters the
 * view model already holds, or starts a load and binds them once an observed result succeeds.
 * Selection changes and switch toggles re-evaluate whether the reset menu item is enabled. Done
 * writes the switch state to the view model, applies filters and refreshes journeys only if the
 * selection changed since the view was created, then navigates up.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult as DataResult
import se.tormevik.washington.databinding.LineTypeFiltersBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.LoadingController
import se.tormevik.washington.view.RefreshListener
import se.tormevik.washington.view.model.FiltersViewModel
import se.tormevik.washington.view.model.JourneyMapViewModel

class LineTypeFiltersFragment : BaseFragment() {
    companion object {
        /**
         * The new selected value is not used; any change just re-evaluates the reset item.
         */
        private fun LineTypeFiltersFragment.onSelectionChanged(selectedValue: Int?) {
            updateResetMenuItem()
        }

        /**
         * The occupancy setting is written on every Done, but filters are applied and journeys
         * refreshed only on a change. If a value was captured at view creation, a change means the
         * current selection differs from it: 3 captured and 5 selected counts as changed. Without
         * a captured value, the filters' own modified flag decides.
         */
        private fun LineTypeFiltersFragment.onDoneClicked(binding: LineTypeFiltersBinding, view: View) {
            getViewModel().setOccupancyFilterEnabled(binding.occupancySwitch.isChecked)

            val initial = initialFilterValue
            val changed = if (initial != null) {
                initial != getViewModel().getLineTypeFilters()?.getSelectedValue()?.value
            } else {
                getViewModel().getLineTypeFilters()?.isModified() == true
            }

            if (changed) {
                getViewModel().applyLineTypeFilters()
                getViewModel().refreshJourneys()
            }

            FragmentNavigator.navigateUp(this@onDoneClicked)
        }

        /**
         * Null results are ignored, and every other result goes to the loading controller. Only a
         * successful result carrying a FiltersViewModel is bound, and only while a view binding
         * exists.
         */
        private fun LineTypeFiltersFragment.onFiltersResult(result: DataResult<*>?) {
            if (result != null) {
                progressController?.handleResult(result)

                if (result.isSuccess()) {
                    val filtersViewModel = result.data as FiltersViewModel?
                    if (filtersViewModel != null) {
                        binding?.let { bindFilters(it, filtersViewModel) }
                    }
                }
            }
        }

        private fun LineTypeFiltersFragment.onOccupancyInfoClicked(view: View) {
            FragmentNavigator.navigate(this, LineTypeFiltersFragmentDirections.actionLineTypeFiltersFragmentToOccupancyInfoFragment())
        }

        private fun LineTypeFiltersFragment.onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
            updateResetMenuItem()
        }

        /**
         * Setting the switch back to its default fires its change listener, if one is attached,
         * which re-evaluates the reset item. Returning false for any other item leaves it
         * unhandled here.
         */
        private fun LineTypeFiltersFragment.onMenuItemClicked(binding: LineTypeFiltersBinding, item: MenuItem): Boolean {
            return if (item.itemId == R.id.resetButton) {
                getViewModel().getLineTypeFilters()?.reset()
                binding.occupancySwitch.isChecked = getViewModel().getDefaultOccupancyFilterEnabled()
                true
            } else {
                false
            }
        }

    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that can run without a view
     * check it for null.
     */
    private var binding: LineTypeFiltersBinding? = null
    private var progressController: LoadingController? = null

    /**
     * Selected line type filter value at view creation; onDoneClicked compares against it to
     * decide whether anything changed.
     */
    private var initialFilterValue: Int? = null

    /**
     * Resolved on first use against the host activity, so the fragment must be attached by then,
     * and the filter state outlives this fragment's view.
     */
    private val viewModelLazy = lazy { requireActivity().let { ViewModelProvider(it).get(JourneyMapViewModel::class.java) } }

    private fun getViewModel(): JourneyMapViewModel {
        return viewModelLazy.value
    }

    private val adapter = LineTypeFilterAdapter()

    /**
     * The selection observer and the adapter are tied to viewLifecycleOwner, so they stop when the
     * view is destroyed. The spinner is swapped for the list only after the adapter has the
     * filters.
     */
    private fun bindFilters(binding: LineTypeFiltersBinding, filtersViewModel: FiltersViewModel) {
        getViewModel().onLineTypeFiltersShown()

        filtersViewModel.getSelectedValue().observe(viewLifecycleOwner, Observer { selectedValue ->
            onSelectionChanged(selectedValue)
        })

        adapter.bind(filtersViewModel, viewLifecycleOwner)

        binding.progressIndicator.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * The refresh listener lets the loading controller retry the same load; the first load is also
     * started straight away.
     */
    private fun loadInitialData() {
        progressController?.startLoading(object : RefreshListener {
            override fun onRefresh() {
                getViewModel().loadLineTypeFilters()
            }
        })
        getViewModel().loadLineTypeFilters()
    }

    private fun setupRecyclerView(binding: LineTypeFiltersBinding) {
        ViewUtils.applyInsets(binding.headerView)
        ViewUtils.applyInsets(binding.footerView)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@LineTypeFiltersFragment.adapter
        }

        // Filters already held by the view model are bound at once; otherwise the result observer
        // binds them when loading succeeds.
        val filtersViewModel = getViewModel().getLineTypeFilters()
        if (filtersViewModel != null) {
            bindFilters(binding, filtersViewModel)
        } else {
            loadInitialData()
        }
    }

    private fun setupDoneButton(binding: LineTypeFiltersBinding) {
        binding.doneButton.setOnClickListener { view ->
            onDoneClicked(binding, view)
        }
    }

    private fun observeFilterResults() {
        getViewModel().getLineTypeFiltersResult().observe(viewLifecycleOwner, Observer { result ->
            onFiltersResult(result)
        })
    }

    private fun setupToolbar(binding: LineTypeFiltersBinding) {
        // Toolbar menu
        binding.toolbar.inflateMenu(R.menu.menu_line_type_filters_fragment)
        binding.toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(binding, item)
        }

        setupActionBar(binding.toolbar, true)
    }

    private fun setupSwitch(binding: LineTypeFiltersBinding) {
        binding.occupancyInfoButton.setOnClickListener { view ->
            onOccupancyInfoClicked(view)
        }

        // A missing value counts as off. The listener is attached after this assignment, so
        // setting the initial state does not trigger it.
        binding.occupancySwitch.isChecked = getViewModel().getOccupancyFilterEnabled().value ?: false

        binding.occupancySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }
    }

    /**
     * The reset item is enabled whenever the switch differs from its default; otherwise it is
     * enabled only if the filters report a modification. For example, a switch at its default with
     * unmodified filters disables the item.
     */
    private fun updateResetMenuItem() {
        val resetButton = binding?.toolbar?.menu?.findItem(R.id.resetButton)
        if (resetButton != null) {
            var hasDefaultSwitchValue = binding?.let { it.occupancySwitch?.isChecked == getViewModel().getDefaultOccupancyFilterEnabled() } ?: false
            var resetButtonEnabled = true

            if (hasDefaultSwitchValue) {
                resetButtonEnabled = getViewModel().getLineTypeFilters()?.isModified() == true
            }

            resetButton.isEnabled = resetButtonEnabled
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The list stays hidden behind the progress indicator until filters are bound. The
        // occupancy section is shown and wired only when the service locator enables occupancy.
        val binding = LineTypeFiltersBinding.inflate(inflater, container, false).apply {
            recyclerView.visibility = View.GONE
            progressIndicator.visibility = View.VISIBLE

            progressController = LoadingController(progressIndicator)
            setupRecyclerView(this)
            setupDoneButton(this)
            setupToolbar(this)

            if (ServiceLocator.isOccupancyEnabled()) {
                occupancyLayout.visibility = View.VISIBLE
                setupSwitch(this)
            }
        }


        this.binding = binding

        // Captured after setup, which may already have bound filters held by the view model.
        initialFilterValue = getViewModel().getSelectedLineTypeFilter().value

        observeFilterResults()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        trackScreen(R.string.screen_line_type_filters)
    }

    override val isNavigationEnabled: Boolean
        get() = false
}
