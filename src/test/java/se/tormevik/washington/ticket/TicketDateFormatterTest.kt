/*
 * Checks TicketDateFormatter with the clock pinned by FixedTimeRule to now, 10:00 UTC on 13 March
 * 2024, which is UTC+1 in Stockholm. The first test covers remaining time in its short, long,
 * compact, sub-minute and zero cases, and the expired text. The second test covers relative days,
 * ranges, the long validity text and the start of the day.
 */
package se.tormevik.washington.ticket

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import java.util.Date
import org.junit.Rule
import se.tormevik.washington.FixedTimeRule

/** Validity and remaining-time texts of tickets in the wallet and ticket details (Stockholm time). */
@RunWith(RobolectricTestRunner::class)
class TicketDateFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val now = DateFormatter.parseDateInDefaultZone("2024-03-13T10:00:00Z") // 11:00 in Stockholm
    private val hour = 3_600_000L

    @get:Rule
    val fixedTime = FixedTimeRule(now)

    @Test
    fun remainingTimeIsEmptyOnceOverAndCompactDropsMinutesOfWholeDays() {
        // 51 h 5 min after now is 2 days 3 h 5 min. The compact form drops the minutes.
        val end = now.time + 51 * hour + 5 * 60_000L
        assertEquals("2 d 3 h", TicketDateFormatter.formatRemaining(context, now.time, end, shortDay = true, compact = true))
        assertEquals("2 days 3 h 5 min", TicketDateFormatter.formatRemaining(context, now.time, end, shortDay = false, compact = false))
        // 30 seconds left is shown as "1 min", not as zero.
        assertEquals("1 min", TicketDateFormatter.formatRemaining(context, now.time, now.time + 30_000L, shortDay = true, compact = true))
        // No time left gives an empty string.
        assertEquals("", TicketDateFormatter.formatRemaining(context, now.time, now.time, shortDay = true, compact = true))
        assertEquals("2 d 3 h left", TicketDateFormatter.format(context, now.time, end))
        // An end time one hour before now is 09:00 UTC, which is shown as 10:00 in Stockholm time.
        assertEquals("Expired 13 Mar 10:00", TicketDateFormatter.format(context, now.time, now.time - hour))
    }

    @Test
    fun datesRelativeDaysRangesAndStartOfDay() {
        val tomorrow = Date(now.time + 24 * hour)
        // 24 hours after now is 11:00 Stockholm time on the next day, and the flag chooses
        // "tomorrow" over the date.
        assertEquals("tomorrow, 11:00", TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), tomorrow, true))
        assertEquals("14 Mar 11:00", TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), tomorrow, false))
        assertEquals("13 Mar 11:00 – 14 Mar 11:00", TicketDateFormatter.formatRange(context, now, tomorrow, true))
        assertEquals(
            "Wednesday 13 March 2024 11:00",
            TicketDateFormatter.formatValidity(context, now, includeTime = true, includeDay = true, shortenDate = false)
        )
        // Midnight at the start of 13 March in Stockholm is 23:00 UTC on 12 March.
        assertEquals(DateFormatter.parseDateInDefaultZone("2024-03-12T23:00:00Z"), TicketDateFormatter.startOfDay(now))
    }
}
