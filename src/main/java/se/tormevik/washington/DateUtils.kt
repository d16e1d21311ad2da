package se.tormevik.washington

import java.util.Calendar
import java.util.Date

/** Calendar questions about dates, by the app's clock ([TimeProvider]). */
object DateUtils {
    /** Whether [date] falls on the current calendar day. */
    @JvmStatic
    fun isToday(date: Date): Boolean {
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance().apply { time = TimeProvider.getInstance().now() }
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
