/*
 * Builds a journeys view model from journey data and copies its status code and text. The used
 * search time is parsed as the timestamp. Each leg is converted by the injected leg converter and
 * tagged with the search tag. Any failure during conversion is logged and rethrown as
 * IllegalArgumentException.
 */
package app.convert

import se.tormevik.utilities.Logger
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.TripLegData
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.JourneysViewModel

internal class JourneysConverter(private val journeyViewModelConverter: Converter<TripLegData, JourneyViewModel>) : Converter<JourneyData, JourneysViewModel> {
    override fun convert(dataModel: JourneyData): JourneysViewModel {
        // A missing search time fails before the try block, so it is thrown without being logged.
        val usedSearchTime = dataModel.usedSearchTime
            ?: throw IllegalArgumentException("Used search time is null")

        try {
            return JourneysViewModel(
                timeStamp = DateFormatter.parseDateInDefaultZone(usedSearchTime),
                journeys = mapJourneys(dataModel),
                statusCode = dataModel.statusCode,
                statusText = dataModel.statusText)
        } catch (t: Throwable) {
            Logger.logError(TAG, "Problem converting data model to view model", t)
            throw IllegalArgumentException("Problem converting data model to view model", t)
        }
    }

    private fun mapJourneys(journeyData: JourneyData): List<JourneyViewModel> {
        return journeyData.legs?.map {
            // The search tag is written onto each view model after conversion; null legs give an
            // empty list.
            journeyViewModelConverter.convert(it).apply {
                searchTag = journeyData.searchTag
            }
        } ?: emptyList()
    }

    companion object {
        private val TAG = JourneysConverter::class.java.simpleName
    }
}
