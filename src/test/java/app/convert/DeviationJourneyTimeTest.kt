/*
 * Checks that a deviation tied to journey times starts at the first journey that is not yet over,
 * not at its weekly activeFrom. Now is fixed at 5 May 12:00 UTC, and the zone rule keeps parsing
 * in UTC.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.TimeManager
import se.tormevik.washington.data.model.DeviationData
import se.tormevik.washington.data.model.DeviationListResponse
import se.tormevik.washington.data.model.JourneyTimes
import org.junit.Rule
import se.tormevik.washington.UtcTimeZoneRule
import se.tormevik.washington.utcDate

/** Rule: a deviation on given journeys applies from the first journey that is not over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviationJourneyTimeTest {

    @get:Rule
    val utc = UtcTimeZoneRule()

    @Test
    fun deviationStartsAtTheNextJourneyNotYetOver() {
        // Same fixed now as in DeviationConverter2Test, Sunday 12:00 UTC, so the first journey's
        // end plus grace can be compared against it.
        val converter = DeviationConverter2(object : TimeManager {
            override fun now() = utcDate("2024-05-05T12:00:00Z")
        })
        // Journey 1 ends 10:30, and with an hour of grace it is over at 11:30, before 12:00.
        // Journey 2 starts 16:00, after now. activeFrom 08:00 is ignored in favour of the
        // journeys.
        val deviation = DeviationData(
            id = "j1", header = "Replacement bus", iconName = "Bus",
            validFrom = "2024-05-01T00:00:00Z", validTo = "2024-06-01T00:00:00Z",
            periodStart = "2024-05-01T00:00:00Z", periodEnd = "2024-05-31T00:00:00Z",
            activeFrom = "2024-05-01T08:00:00Z", activeTo = "2024-05-01T08:30:00Z",
            // the first journey ended (with its hour of grace) before now; the second one is next
            journeyTimes = listOf(JourneyTimes("2024-05-05T10:00:00Z", "2024-05-05T10:30:00Z"), JourneyTimes("2024-05-05T16:00:00Z", "2024-05-05T16:30:00Z"))
        )

        val list = converter.convert(DeviationListResponse(deviations = listOf(deviation)))

        // Two journey times still give a single deviation, dated at the second journey's
        // departure, 16:00.
        assertEquals(listOf(utcDate("2024-05-05T16:00:00Z")), list.deviations.map { it.startDate })
    }
}
