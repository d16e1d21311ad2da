package se.tormevik.washington.data.model

import java.text.ParseException
import java.util.Date
import se.tormevik.washington.DateFormatter

/**
 * Parses the date strings of a stop event. A missing expected time is the timetable time plus
 * the delay.
 */
object TimeConverter {
    @JvmStatic
    @Throws(ParseException::class)
    fun toStopTime(event: JourneyDetailData.StopEvent): StopDetails.StopTime {
        val time = event.time?.let { DateFormatter.parseDateOptionalZone(it) }
        val expected = event.expectedTime?.let { DateFormatter.parseDateOptionalZone(it) }
            ?: time?.let { Date(it.time + (event.delayMinutes ?: 0) * 60_000L) }
        return StopDetails.StopTime(time, expected, event.delayMinutes, event.isCancelled, event.isOmitted)
    }
}
