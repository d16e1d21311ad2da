/*
 * Checks TripDetailConverter, which turns a route link's stops into stop calls in their given
 * order. A null station name becomes an empty string. A stop event without an expected time gets
 * its timetable time plus its delay minutes, and a missing event stays null.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.JourneyDetailData

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TripDetailConverterTest {

    /** A route link's stops for the stop details screen; a missing expected time is timetable plus delay. */
    @Test
    fun stopsKeepOrderAndExpectedTimeAddsTheDelay() {
        // Stop A has only a departure with a 3-minute delay. The second stop has only an arrival
        // with an explicit expected time.
        val data = JourneyDetailData(
            journeyId = "J1",
            stops = listOf(
                JourneyDetailData.Stop("A", departure = JourneyDetailData.StopEvent(time = "2024-05-06T08:00:00Z", delayMinutes = 3)),
                JourneyDetailData.Stop(null, arrival = JourneyDetailData.StopEvent(time = "2024-05-06T08:20:00Z", expectedTime = "2024-05-06T08:21:00Z"))
            )
        )

        val details = TripDetailConverter().convert(data)

        // The null station name comes out as "".
        assertEquals(listOf("A", ""), details.stopCalls.map { it.stationName })
        // No expectedTime given, so 08:00 plus 3 delay minutes gives 08:03.
        assertEquals(DateFormatter.parseDateInDefaultZone("2024-05-06T08:03:00Z"), details.stopCalls[0].departureTime?.expectedTime)
        // An explicit expectedTime (08:21) is used as is, not recomputed.
        assertEquals(DateFormatter.parseDateInDefaultZone("2024-05-06T08:21:00Z"), details.stopCalls[1].arrivalTime?.expectedTime)
        // Stop A had no arrival event, so its arrivalTime stays null.
        assertNull(details.stopCalls[0].arrivalTime)
    }
}
