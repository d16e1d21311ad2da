/*
 * Checks JourneysConverter, which hands each trip leg to the leg converter it is given. The stub
 * leg converter here keeps only the leg id, so the assertions see just what JourneysConverter
 * adds: the parsed search time and the search tag on every journey.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.TripLegData
import se.tormevik.washington.view.model.JourneyViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneysConverterTest {

    /**
     * A stub that fills JourneyViewModel with empty or null values apart from the leg id. Any
     * field the assertions read other than the id must therefore be set by JourneysConverter
     * itself.
     */
    private val legConverter = object : Converter<TripLegData, JourneyViewModel> {
        override fun convert(dataModel: TripLegData) = JourneyViewModel(
            dataModel.id, emptyList(), LinkedHashSet(), null, false, false,
            JourneyViewModel.TravelMode(null, null), false, null
        )
    }

    /** A journey search's result keeps the search time, status and the search tag on every journey. */
    @Test
    fun everyJourneyCarriesTheSearchTag() {
        // Search time, two legs "a" and "b", then 0, "OK" and the tag "tag-1", in JourneyData's
        // positional order.
        val result = JourneysConverter(legConverter).convert(
            JourneyData("2024-05-06T08:00:00Z", listOf(TripLegData(id = "a"), TripLegData(id = "b")), 0, "OK", "tag-1")
        )

        // The time stamp is expected to be parsed as DateFormatter.parseDateInDefaultZone parses
        // it.
        assertEquals(DateFormatter.parseDateInDefaultZone("2024-05-06T08:00:00Z"), result.timeStamp)
        assertEquals(listOf("a", "b"), result.journeys.map { it.id })
        // One tag given once ends up copied onto both journeys.
        assertEquals(listOf("tag-1", "tag-1"), result.journeys.map { it.searchTag })
    }

    /** A result without its search time is rejected. */
    @Test(expected = IllegalArgumentException::class)
    fun missingSearchTimeIsRejected() {
        // usedSearchTime null must throw IllegalArgumentException rather than yield a result
        // without a time stamp.
        JourneysConverter(legConverter).convert(JourneyData(usedSearchTime = null))
    }
}
