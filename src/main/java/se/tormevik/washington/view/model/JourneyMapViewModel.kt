package se.tormevik.washington.view.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.search.JourneySearchState

/**
 * The map and filter side of the journey search: the From and To points, whether the map screen is
 * shown, the line-type filters (loaded from the backend, applied on request) and the occupancy
 * filter.
 */
class JourneyMapViewModel : ViewModel() {

    private val state: JourneySearchState = ServiceLocator.journeySearchState()
    private val lineTypeFiltersResult = MutableLiveData<ApiResult<FiltersViewModel>?>(null)
    private var lineTypeFilters: FiltersViewModel? = null
    private var mapActive = false

    fun getFrom(): Endpoint? = state.from.value
    fun getTo(): Endpoint? = state.to.value

    fun setMapActive(active: Boolean) {
        mapActive = active
    }

    fun isMapActive(): Boolean = mapActive

    fun getLineTypeFilters(): FiltersViewModel? = lineTypeFilters

    fun getLineTypeFiltersResult(): LiveData<ApiResult<FiltersViewModel>?> = lineTypeFiltersResult

    /** Loads the categories; the selection starts from the applied filter. */
    fun loadLineTypeFilters() {
        lineTypeFiltersResult.value = ApiResult.loading()
        viewModelScope.launch {
            val result = se.tormevik.washington.search.JourneyRepository.get().getLineTypeFilters().map { response ->
                FiltersViewModel(
                    response.filters.orEmpty().mapIndexed { index, filter ->
                        FiltersViewModel.Category(filter.id ?: "", filter.name ?: "", 1 shl index, filter.iconUrl)
                    },
                    state.lineTypeFilter.value
                ).also { lineTypeFilters = it }
            }
            lineTypeFiltersResult.value = result
        }
    }

    /** Each showing of the filter screen starts from the applied filter again. */
    fun onLineTypeFiltersShown() {
        lineTypeFilters?.let { filters ->
            val applied = state.lineTypeFilter.value
            if (filters.getSelectedValue().value != applied) {
                filters.reset()
                filters.categories.forEach { if (applied != null) filters.setSelected(it, applied and it.bit != 0) }
            }
        }
    }

    fun applyLineTypeFilters() {
        state.lineTypeFilter.value = lineTypeFilters?.getSelectedValue()?.value
    }

    /** The filter the searches use: the ids of the chosen categories, or null for all. */
    fun lineTypeFilterParam(): String? {
        val applied = state.lineTypeFilter.value ?: return null
        return lineTypeFilters?.categories?.filter { applied and it.bit != 0 }?.joinToString(",") { it.id }
    }

    fun getSelectedLineTypeFilter(): LiveData<Int?> = state.lineTypeFilter

    fun refreshJourneys() {
        state.requestRefresh()
    }

    fun getOccupancyFilterEnabled(): LiveData<Boolean> = state.occupancyFilterEnabled

    fun setOccupancyFilterEnabled(enabled: Boolean) {
        state.occupancyFilterEnabled.value = enabled
    }

    fun getDefaultOccupancyFilterEnabled(): Boolean = false
}
