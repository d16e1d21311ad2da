/*
 * Checks the texts DurationFormatter gives for a null, a zero, a minutes and a whole-hour duration
 * in milliseconds, and the text formatDurationSeconds gives for seconds.
 */
package se.tormevik.washington

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Trip and walk durations shown in journey details. */
@RunWith(RobolectricTestRunner::class)
class DurationFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun unknownZeroMinutesAndWholeHours() {
        assertNull(DurationFormatter.formatDuration(null, context))
        assertEquals("Less than one minute", DurationFormatter.formatDuration(0L, context))
        // 45 min 59 s gives 45 min, so leftover seconds are dropped, not rounded up.
        assertEquals("45 min", DurationFormatter.formatDuration(45 * 60_000L + 59_000L, context))
        assertEquals("1 h", DurationFormatter.formatDuration(3_600_000L, context))
        // 5,400 seconds is 90 minutes, split into 1 h and 30 min.
        assertEquals("1 h 30 min", formatDurationSeconds(5_400, context))
    }
}
