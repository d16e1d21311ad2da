/*
 * Fixes the app clock, then checks a departure's countdown and that an empty time gives no
 * countdown.
 */
package se.tormevik.washington.data.model

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider

@RunWith(RobolectricTestRunner::class)
class DepartureCountdownTest {

    @After
    fun clock() = TimeProvider.getInstance().setFixedTime(null)

    /** A stop's departures count down to the timetable time plus the delay. */
    @Test
    fun countdownAddsTheDelay() {
        TimeProvider.getInstance().setFixedTime(DateFormatter.parseDateInDefaultZone("2024-05-06T07:50:00Z"))

        // At 07:50 a departure due at 08:00 with a delay of 3 counts down 10 + 3 = 13 minutes.
        assertEquals("13 min", Departure("2024-05-06T08:00:00Z", 3).formatCountdown())
        // An empty time string gives no countdown, not an error.
        assertNull(Departure("", 3).formatCountdown())
    }
}
