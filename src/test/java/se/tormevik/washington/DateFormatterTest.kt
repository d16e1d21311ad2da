/*
 * Tests DateFormatter against a fixed clock. setUp gives ServiceLocator the application and pins
 * TimeProvider to one Wednesday morning, and tearDown unpins it so that later tests see the real
 * time again. Parsing is checked for the extended, compact and fractional forms and for text that
 * is not a date. Relative day texts are checked for dates a whole number of days away from that
 * instant.
 */
package se.tormevik.washington

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.injection.ServiceLocator
import java.util.Date
import java.util.concurrent.TimeUnit

/** Server dates read and shown as relative days in ticket, journey and deviation screens. */
@RunWith(RobolectricTestRunner::class)
class DateFormatterTest {
    /**
     * The instant is parsed by the code under test, so a parse fault shows in every assertion that
     * uses now.
     */
    private val now = DateFormatter.parseDateInDefaultZone("2024-03-13T10:00:00Z") // a Wednesday

    @Before
    fun setUp() {
        ServiceLocator.init(ApplicationProvider.getApplicationContext<Application>())
        TimeProvider.getInstance().setFixedTime(now)
    }

    @After
    fun tearDown() = TimeProvider.getInstance().setFixedTime(null)

    /**
     * Adds whole days as milliseconds: -10 gives Sunday 3 March 2024, and -366 crosses 29 February
     * and gives Monday 13 March 2023.
     */
    private fun daysFromNow(days: Long) = Date(now.time + TimeUnit.DAYS.toMillis(days))

    @Test
    fun serverDatesAreReadInEveryPatternAndBadTextGivesNull() {
        assertEquals(now, DateFormatter.parseDateInDefaultZone("20240313T1000Z"))
        // The fraction adds 123 ms to the same instant.
        assertEquals(now.time + 123, DateFormatter.parseDateInDefaultZone("2024-03-13T10:00:00.123Z").time)
        assertNull(DateFormatter.parseDefaultZone(""))
        assertNull(DateFormatter.parseDefaultZone("13 March"))
    }

    @Test
    fun relativeDayNamesNearDaysAndDatesFurtherAway() {
        assertEquals("Yesterday", DateFormatter.formatRelativeDay(daysFromNow(-1), capitalize = true, includeToday = true))
        assertEquals("today", DateFormatter.formatRelativeDay(now, capitalize = false, includeToday = true))
        // With includeToday false, today gives an empty string rather than a name.
        assertEquals("", DateFormatter.formatRelativeDay(now, capitalize = true, includeToday = false))
        assertEquals("Tomorrow", DateFormatter.formatRelativeDay(daysFromNow(1), capitalize = true, includeToday = true))
        // Three days ahead is past the named days, so the weekday and the full month name are
        // shown, without a year.
        assertEquals("Saturday, 16 March", DateFormatter.formatRelativeDay(daysFromNow(3), capitalize = true, includeToday = true))
        // Past days before yesterday get the date, with the year when it is another year.
        assertEquals("Sunday 3 Mar", DateFormatter.formatRelativeDay(daysFromNow(-10), capitalize = true, includeToday = true))
        assertEquals("Monday 13 Mar 2023", DateFormatter.formatRelativeDay(daysFromNow(-366), capitalize = true, includeToday = true))
    }
}
