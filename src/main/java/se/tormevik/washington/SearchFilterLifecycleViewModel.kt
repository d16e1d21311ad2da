package se.tormevik.washington

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.search.MaxWalkDistance
import se.tormevik.washington.search.SearchPriority
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.view.model.SearchFilterSummary

/**
 * The journey filter choices of the filter settings screen (travel priority, walking pace and
 * maximum walk distance), kept for the activity and saved, so the next search uses them.
 */
class SearchFilterLifecycleViewModel : ViewModel() {

    /** The saved choices, read by the filter settings screen and by the journey search. */
    class SearchSettings(
        private val travelPriority: Int,
        private val walkingPace: Int,
        private val maxWalkDistance: Int,
    ) {
        fun getTravelPriority(): Int = travelPriority
        fun getWalkingPace(): Int = walkingPace
        fun getMaxWalkDistance(): Int = maxWalkDistance
    }

    private val preferences: SharedPreferences =
        ServiceLocator.appContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun setTravelPriority(priority: SearchPriority) {
        preferences.edit().putInt(KEY_TRAVEL_PRIORITY, priority.storedUIValue).apply()
    }

    fun setWalkingPace(pace: WalkSpeed) {
        preferences.edit().putInt(KEY_WALKING_PACE, pace.storedUIValue).apply()
    }

    fun setMaxWalkDistance(meters: Int) {
        preferences.edit().putInt(KEY_MAX_WALK_DISTANCE, meters).apply()
    }

    fun getSearchSettings(): SearchSettings = SearchSettings(
        preferences.getInt(KEY_TRAVEL_PRIORITY, SearchPriority.default.storedUIValue),
        preferences.getInt(KEY_WALKING_PACE, WalkSpeed.default.storedUIValue),
        preferences.getInt(KEY_MAX_WALK_DISTANCE, MaxWalkDistance.DEFAULT.value),
    )

    /** The choices as the journey search sends them; unknown stored values give the defaults. */
    fun summary(lineFilter: String?): SearchFilterSummary = getSearchSettings().let {
        SearchFilterSummary(
            lineFilter,
            SearchPriority.fromValue(it.getTravelPriority()) ?: SearchPriority.default,
            WalkSpeed.getWalkSpeed(it.getWalkingPace()) ?: WalkSpeed.default,
            it.getMaxWalkDistance(),
        )
    }

    companion object {
        private const val PREFERENCES = "search_filter_settings"
        private const val KEY_TRAVEL_PRIORITY = "travel_priority"
        private const val KEY_WALKING_PACE = "walking_pace"
        private const val KEY_MAX_WALK_DISTANCE = "max_walk_distance"
    }
}
