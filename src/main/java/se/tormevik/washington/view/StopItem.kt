package se.tormevik.washington.view

import java.util.Date

/**
 * One row of the stop list of a route link. scheduledTime is the timetable time, time the
 * delay-adjusted one.
 */
data class StopItem(
    val name: String,
    val scheduledTime: Date?,
    val time: Date?,
    val isDelayed: Boolean,
    val hasChanged: Boolean,
    val isTimed: Boolean,
    val isPassed: Boolean,
    val isActive: Boolean,
    val isLastOne: Boolean,
    val totalTravelTime: String?,
    val isCancelled: Boolean,
    val isTimeOmitted: Boolean,
) {
    /** The adjusted time lies before the timetable time. */
    val isEarlier: Boolean
        get() = scheduledTime != null && time != null && time.before(scheduledTime)
}

object StopItemStyles {
    /** The boarding and the alighting row stand out from the stops in between. */
    @JvmStatic
    fun isEmphasized(item: StopItem): Boolean = item.isActive || item.isLastOne
}
