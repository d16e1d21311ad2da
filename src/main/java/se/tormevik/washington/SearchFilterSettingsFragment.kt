/*
 * Builds a settings screen with three groups of options (travel priority, walking pace, maximum
 * walking distance) that are inflated at runtime and added to their containers. Tapping an option
 * saves the choice in an activity-scoped view model and leaves only that option's check mark
 * visible within its group. After the rows are added, restoreSelections reads the stored settings
 * and marks the matching row by its child index. This means the rows must be added before
 * restoring, and the order in which they are added must match the indices the lookup helpers use.
 * The binding lives from onCreateView until onDestroyView.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.forEach
import androidx.lifecycle.ViewModelProvider
import se.tormevik.washington.databinding.SearchFilterItemBinding
import se.tormevik.washington.databinding.SearchFilterSettingsBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.search.MaxWalkDistance
import se.tormevik.washington.search.TravelPriority
import se.tormevik.washington.search.WalkingPace

class SearchFilterSettingsFragment : BaseFragment() {

    /**
     * Backing field for viewBinding. It is set in onCreateView and cleared in onDestroyView, so
     * the non-null getter throws if it is read outside that window.
     */
    private var _viewBinding: SearchFilterSettingsBinding? = null
    private lateinit var searchFilterLifecycleViewModel: SearchFilterLifecycleViewModel

    override fun allowsUpNavigation() = false

    /**
     * Recurses through nested groups so that check marks inside each item layout are reached, not
     * just direct children.
     */
    private fun ViewGroup.hideCheckMarks() {
        forEach {
            if (it.id == R.id.checkMark)
                it.visibility = View.GONE
            else if (it is ViewGroup)
                it.hideCheckMarks()
        }
    }

    /**
     * Builds a single row without attaching it, and the caller adds it to its group. The subtitle
     * is made visible only when one is passed. The click listener hands the row's own check mark
     * view to onClick.
     */
    private fun createOptionItem(
        inflater: LayoutInflater,
        @StringRes title: Int,
        subtitle: String? = null,
        onClick: (View) -> Unit
    ): View {
        // The priority container is used only as the layout-params parent, because attachToParent
        // is false; rows for the other groups are inflated the same way.
        val binding = SearchFilterItemBinding.inflate(inflater, viewBinding.priority, false)
        binding.run {
            this.title.setText(title)
            subtitle?.let {
                this.subtitle.visibility = View.VISIBLE
                this.subtitle.text = it
            }
            root.setOnClickListener { onClick(binding.checkMark) }
        }
        return binding.root
    }

    /**
     * Finds the row by child index, so uiPosition has to equal the position at which
     * addFilterOptions added that distance row.
     */
    private fun MaxWalkDistance.findDistanceCheckMark(group: ViewGroup): View {
        return group.getChildAt(uiPosition).findViewById(R.id.checkMark)
    }

    /**
     * Uses storedUIValue as a child index, so it must follow the add order: SHORTEST_TIME first,
     * then FEWER_CHANGES.
     */
    private fun TravelPriority.findTravelPriorityCheckMark(group: ViewGroup): View {
        return group.getChildAt(storedUIValue).findViewById(R.id.checkMark)
    }

    /**
     * Uses storedUIValue as a child index, so it must follow the add order: SLOW, NORMAL, FAST.
     */
    private fun WalkingPace.findWalkingPaceCheckMark(group: ViewGroup): View {
        return group.getChildAt(storedUIValue).findViewById(R.id.checkMark)
    }

    private val viewBinding: SearchFilterSettingsBinding
        get() = _viewBinding!!

    private fun addFilterOptions(inflater: LayoutInflater) {
        // add ui options for "minimize travel duration" and "least transfers", and assign each listener
        viewBinding.priority.run {
            // by default use SHORTEST_TIME
            addView(
                createOptionItem(inflater, R.string.settings_filter_option_shortest_travel_duration) {

                    // Each handler saves the choice first and then updates the check marks; `this`
                    // is the group being filled.
                    searchFilterLifecycleViewModel.setTravelPriority(TravelPriority.SHORTEST_TIME)
                    showCheckMark(this, it)
                }
            )
            addView(
                createOptionItem(inflater, R.string.settings_filter_option_least_transfers) {
                    searchFilterLifecycleViewModel.setTravelPriority(TravelPriority.FEWER_CHANGES)
                    showCheckMark(this, it)
                }
            )
        }

        // add ui options for slow, normal and fast, and assign each listener

        viewBinding.walkingPace.run {
            addView(
                createOptionItem(inflater, R.string.settings_filter_option_walking_pace_slow) {
                    searchFilterLifecycleViewModel.setWalkingPace(WalkingPace.SLOW)
                    showCheckMark(this, it)
                }
            )
            addView(
                createOptionItem(inflater, R.string.settings_filter_option_walking_pace_normal) {
                    searchFilterLifecycleViewModel.setWalkingPace(WalkingPace.NORMAL)
                    showCheckMark(this, it)
                }
            )
            addView(
                createOptionItem(inflater, R.string.settings_filter_option_walking_pace_fast) {
                    searchFilterLifecycleViewModel.setWalkingPace(WalkingPace.FAST)
                    showCheckMark(this, it)
                }
            )
        }

        // add ui options for short, normal and long, and assign each listener

        viewBinding.distance.run {
            // The app context formats each subtitle with that option's distance value.
            val appContext = ServiceLocator.getAppContext()
            addView(
                createOptionItem(
                    inflater,
                    R.string.settings_filter_option_distance_short,
                    appContext.getString(
                        R.string.settings_filter_option_distance_subtext,
                        MaxWalkDistance.SHORT.value
                    )
                ) {
                    // Saves the raw numeric value, which is what restoreSelections later compares
                    // against the enum values.
                    searchFilterLifecycleViewModel.setMaxWalkDistance(MaxWalkDistance.SHORT.value)
                    showCheckMark(this, it)
                }
            )
            addView(
                createOptionItem(
                    inflater,
                    R.string.settings_filter_option_distance_normal,
                    appContext.getString(
                        R.string.settings_filter_option_distance_subtext,
                        MaxWalkDistance.DEFAULT.value
                    )
                ) {
                    searchFilterLifecycleViewModel.setMaxWalkDistance(MaxWalkDistance.DEFAULT.value)
                    showCheckMark(this, it)
                }
            )
            addView(
                createOptionItem(
                    inflater,
                    R.string.settings_filter_option_distance_long,
                    appContext.getString(
                        R.string.settings_filter_option_distance_subtext,
                        MaxWalkDistance.LONG.value
                    )
                ) {
                    searchFilterLifecycleViewModel.setMaxWalkDistance(MaxWalkDistance.LONG.value)
                    showCheckMark(this, it)
                }
            )
        }
    }

    /**
     * Must run after addFilterOptions; otherwise getChildAt returns null and the lookup fails.
     */
    private fun restoreSelections() {
        searchFilterLifecycleViewModel.getSearchSettings().run {

            viewBinding.priority.run {
                // Any stored value other than FEWER_CHANGES shows the SHORTEST_TIME check mark.
                if (TravelPriority.fromValue(getTravelPriority()) == TravelPriority.FEWER_CHANGES) {
                    showCheckMark(this, TravelPriority.FEWER_CHANGES.findTravelPriorityCheckMark(this))
                } else {
                    showCheckMark(this, TravelPriority.SHORTEST_TIME.findTravelPriorityCheckMark(this))
                }
            }

            viewBinding.walkingPace.run {
                // Any pace other than SLOW or FAST falls back to the NORMAL check mark.
                when (WalkingPace.getWalkSpeed(getWalkingPace())) {
                    WalkingPace.SLOW -> showCheckMark(this, WalkingPace.SLOW.findWalkingPaceCheckMark(this))
                    WalkingPace.FAST -> showCheckMark(this, WalkingPace.FAST.findWalkingPaceCheckMark(this))
                    else -> showCheckMark(this, WalkingPace.NORMAL.findWalkingPaceCheckMark(this))
                }
            }

            viewBinding.distance.run {
                // There is no else branch, so a stored distance that matches none of the three
                // values leaves every distance check mark in its current state.
                when (getMaxWalkDistance()) {
                    MaxWalkDistance.SHORT.value -> showCheckMark(this, MaxWalkDistance.SHORT.findDistanceCheckMark(this))
                    MaxWalkDistance.DEFAULT.value -> showCheckMark(this, MaxWalkDistance.DEFAULT.findDistanceCheckMark(this))
                    MaxWalkDistance.LONG.value -> showCheckMark(this, MaxWalkDistance.LONG.findDistanceCheckMark(this))
                }
            }
        }
    }

    /**
     * Hiding all check marks first keeps at most one visible per group, even when the same row is
     * tapped again.
     */
    private fun showCheckMark(viewGroup: ViewGroup, checkbox: View) {
        // hide all the checkmarks and only display the one that is given
        viewGroup.hideCheckMarks()
        checkbox.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view returned by the base implementation is discarded; this fragment returns its own
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        // create a viewbinding for view interaction
        _viewBinding = SearchFilterSettingsBinding.inflate(inflater, container, false)

        // retrieve SearchFilterLifecycleViewModel, used to store
        // selected application settings that should be used in a search
        searchFilterLifecycleViewModel = requireActivity().run {
            // Scoping the view model to the activity lets the selections outlive this fragment's
            // view and be shared with other fragments of the same activity.
            ViewModelProvider(this).get(SearchFilterLifecycleViewModel::class.java)
        }

        // add ui options for the search filter settings
        addFilterOptions(inflater)

        // restore any previous selected settings (activated checkmarks)
        restoreSelections()

        setupToolbar(viewBinding.toolbar, false)

        return viewBinding.root
    }

    override fun onDestroyView() {
        // Clearing the binding stops the destroyed view hierarchy from being held after the view
        // is gone.
        _viewBinding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The screen is tracked only while the fragment is attached to an activity.
        activity?.let {
            ServiceLocator.getTracker()
                .trackScreen(it, R.string.screen_journey_filter_select_screen)
        }
    }
}
