package se.tormevik.washington.accessibility

import android.content.Context
import java.util.Date
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R

/**
 * Collects what a stop row says to accessibility services (name, times, position label) and
 * builds its spoken description. [get] gives a fresh collector for each row.
 */
class AccessibilityHelpers private constructor() {
    private var name: String? = null
    private var scheduledTime: Date? = null
    private var time: Date? = null
    private var hasChanged = false
    private var label: String? = null

    fun setName(name: String?) {
        this.name = name
    }

    fun setTimes(scheduledTime: Date?, time: Date?, hasChanged: Boolean) {
        this.scheduledTime = scheduledTime
        this.time = time
        this.hasChanged = hasChanged
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    /** "Name, 10:05" or, for a changed time, "Name, 10:07, planned 10:05", then the label. */
    fun describe(context: Context): String {
        val parts = mutableListOf<String>()
        name?.let { parts += it }
        time?.let { adjusted ->
            val scheduled = scheduledTime
            parts += if (hasChanged && scheduled != null && scheduled != adjusted) {
                context.getString(R.string.content_description_changed_time,
                    DateFormatter.formatTime(adjusted), DateFormatter.formatTime(scheduled))
            } else DateFormatter.formatTime(adjusted)
        }
        label?.takeIf { it.isNotEmpty() }?.let { parts += context.getString(R.string.content_description_position, it) }
        return parts.joinToString(", ")
    }

    companion object {
        @JvmStatic
        fun get(): AccessibilityHelpers = AccessibilityHelpers()
    }
}

/** Where and when a ride starts, as spoken: time (and the planned one when it differs), stop, position. */
class DepartureAccessibilityInfo(
    val time: String,
    val name: String,
    val position: String?,
    val originalTime: String?,
    val description: String?,
    val isPassed: Boolean,
) {
    fun describe(context: Context): String = listOfNotNull(
        context.getString(R.string.content_description_departure, time, name),
        originalTime?.let { context.getString(R.string.content_description_planned_time, it) },
        position?.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.content_description_position, it) },
        description?.takeIf { it.isNotEmpty() },
        context.getString(R.string.content_description_departed).takeIf { isPassed },
    ).joinToString(", ")
}

/** Where and when a ride ends, as spoken. */
class ArrivalAccessibilityInfo(
    val time: String,
    val name: String,
    val position: String?,
    val originalTime: String?,
) {
    fun describe(context: Context): String = listOfNotNull(
        context.getString(R.string.content_description_arrival, time, name),
        originalTime?.let { context.getString(R.string.content_description_planned_time, it) },
        position?.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.content_description_position, it) },
    ).joinToString(", ")
}

/**
 * A ride card as spoken: departure, arrival, travel time, stop count, occupancy, then the
 * disruptions added while the card is bound, and whether it is cancelled.
 */
class RouteAccessibilityInfo(
    val arrival: ArrivalAccessibilityInfo,
    val departure: DepartureAccessibilityInfo,
    val travelMinutes: Int,
    val stopCount: Int,
    val occupancy: String?,
) {
    private val disruptions = mutableListOf<String>()
    private var cancelled = false

    fun addDisruption(text: String?) {
        text?.takeIf { it.isNotEmpty() }?.let { disruptions += it }
    }

    fun markCancelled() {
        cancelled = true
    }

    fun createDescription(context: Context): String = listOfNotNull(
        context.getString(R.string.stop_details_cancelled).takeIf { cancelled },
        departure.describe(context),
        arrival.describe(context),
        context.resources.getQuantityString(R.plurals.content_description_travel_minutes, travelMinutes, travelMinutes),
        context.resources.getQuantityString(R.plurals.content_description_stop_count, stopCount, stopCount),
        occupancy,
    ).plus(disruptions).joinToString(". ")
}
