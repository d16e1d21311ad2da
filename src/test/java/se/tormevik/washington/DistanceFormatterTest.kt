/*
 * Checks formatDistance's units and rounding, with ServiceLocator given the application first in
 * setUp.
 */
package se.tormevik.washington

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.injection.ServiceLocator

/** Distances shown in journey and stop screens, read from the app's string resources. */
@RunWith(RobolectricTestRunner::class)
class DistanceFormatterTest {
    @Before
    fun setUp() {
        ServiceLocator.init(ApplicationProvider.getApplicationContext<Application>())
    }

    @Test
    fun metresBelowOneKilometreAndGroupedKilometresAbove() {
        assertEquals("640 m", formatDistance(640.4f))
        // The unit is chosen from the unrounded value: 999.6 is below 1000, so it stays in metres
        // and rounds up to 1000 m.
        assertEquals("1000 m", formatDistance(999.6f))
        assertEquals("1.2 km", formatDistance(1234.5f))
        // 12,345,678 m is 12,345.678 km, shown with one decimal and a thousands separator.
        assertEquals("12,345.7 km", formatDistance(12_345_678f))
    }
}
