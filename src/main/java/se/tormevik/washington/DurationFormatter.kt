package se.tormevik.washington

import android.content.Context
import resources.AppResources.StringIds

/**
 * Duration formatting that tells an unknown (null) duration apart from a zero duration.
 * A zero duration is shown as "less than one minute".
 */
object DurationFormatter {
    
    /**
     * Formats a duration as a string.
     * 
     * @param durationMillis Duration, or null if unknown
     * @param context Android context for string resources
     * @return Formatted duration string, or null if duration is unknown
     */
    fun formatDuration(durationMillis: Long?, context: Context): String? {
        // Null stays null so callers can hide the value; zero gets its own text; negative values
        // reach the general formatter unchanged.
        return when {
            durationMillis == null -> null  // Unknown duration
            durationMillis == 0L -> context.getString(StringIds.duration_less_than_one_minute)  // Zero duration
            else -> DateFormatter.formatDurationMillis(context, durationMillis)  // Normal duration
        }
    }
    
}

/** [DurationFormatter.formatDuration] for a duration in seconds; null (unknown) stays null. */
fun formatDurationSeconds(durationSeconds: Number?, context: Context): String? =
    DurationFormatter.formatDuration(durationSeconds?.let { it.toLong() * 1000L }, context)
