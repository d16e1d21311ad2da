package se.tormevik.washington

/** Where a stop lies on a vehicle's trip; a vehicle tab has one stop for each. */
enum class StopLocation { START, MIDDLE, END }

/** The stop locations of the vehicle-map tabs, in tab order (VehicleSubTypeFilter picks sub types by them). */
data class VehicleTab(val start: StopLocation, val middle: StopLocation, val end: StopLocation)

/** One departure row of RoutePassingAdapter: its departure and its place in its line's group of rows. */
data class RouteListItem(
    val routePassingViewModel: se.tormevik.washington.data.model.RoutePassingViewModel,
    val hasMultipleRoutes: Boolean,
    val isLastRoute: Boolean
)
