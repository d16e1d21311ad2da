/*
 * Checks that DeviationConverter2 turns a DeviationListResponse into deviations dated at their
 * next occurrence after a fixed now. Each test builds a Monday-only deviation with weekly, changes
 * only its period end, converts it and compares ids or start dates. A malformed date in the
 * response must make convert throw instead of being skipped.
 */
package app.convert

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.TimeManager
import se.tormevik.washington.data.model.DeviationData
import se.tormevik.washington.data.model.DeviationListResponse
import se.tormevik.washington.data.model.TripData
import se.tormevik.washington.injection.ServiceLocator
import org.junit.Rule
import se.tormevik.washington.UtcTimeZoneRule
import se.tormevik.washington.utcDate

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviationConverter2Test {

    /**
     * Keeps the default zone at UTC during each test, so any date the converter reads in the
     * default zone lines up with the UTC instants built by utcDate.
     */
    @get:Rule
    val utc = UtcTimeZoneRule()

    // The converter reads the followed deviations from the app's settings.
    @Before
    fun setUp() = ServiceLocator.init(ApplicationProvider.getApplicationContext())

    // Sunday 2024-05-05 12:00 UTC
    private val converter = DeviationConverter2(object : TimeManager {
        // Every call to now returns this one instant, so the expected next occurrences below do
        // not depend on when the test runs.
        override fun now() = utcDate("2024-05-05T12:00:00Z")
    })

    /**
     * Valid and in its period from 1 May, active 08:00 to 10:30 on Mondays only. Seen from Sunday
     * 5 May 12:00, the next Monday is 6 May, so an occurrence would start 2024-05-06 08:00 if
     * periodEnd still covers it.
     */
    private fun weekly(id: String, periodEnd: String) = DeviationData(
        id = id, header = "Roadworks", iconName = "Bus",
        validFrom = "2024-05-01T00:00:00Z", validTo = "2024-06-01T00:00:00Z",
        periodStart = "2024-05-01T00:00:00Z", periodEnd = periodEnd,
        activeFrom = "2024-05-01T08:00:00Z", activeTo = "2024-05-01T10:30:00Z",
        weekdays = listOf("Monday")
    )

    /** The information screen lists deviations in time, each at its next occurrence. */
    @Test
    fun deviationStartsAtItsNextWeekdayInsideThePeriod() {
        // Period ends 31 May, so Monday 6 May lies inside it and the deviation is kept.
        val list = converter.convert(DeviationListResponse(deviations = listOf(weekly("d1", "2024-05-31T00:00:00Z"))))

        assertEquals(listOf("d1"), list.deviations.map { it.id })
        // The date comes from the next Monday (6 May) with the time of day of activeFrom (08:00),
        // not from validFrom or periodStart.
        assertEquals(utcDate("2024-05-06T08:00:00Z"), list.deviations[0].startDate)
    }

    /** A period that ends before the next matching weekday hides the deviation. */
    @Test
    fun deviationWithoutOccurrenceInItsPeriodIsDropped() {
        // Period ends 5 May 23:00, before Monday 6 May 08:00, so no occurrence is left and the
        // list comes back empty.
        val list = converter.convert(DeviationListResponse(deviations = listOf(weekly("d2", "2024-05-05T23:00:00Z"))))

        assertEquals(emptyList<String>(), list.deviations.map { it.id })
    }

    /** A date that does not parse fails the whole response. */
    @Test(expected = IllegalArgumentException::class)
    fun unreadableDateFailsTheWholeResponse() {
        // Only the trip's validFrom is malformed (day "0x"). The expected IllegalArgumentException
        // shows that one bad date aborts the whole convert.
        converter.convert(DeviationListResponse(trips = listOf(TripData(id = "t", validFrom = "2024-05-0xT08:00:00Z", validTo = "2024-06-01T00:00:00Z"))))
    }
}
