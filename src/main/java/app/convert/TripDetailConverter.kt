/*
 * Turns journey detail data into stop details that hold one stop call per stop and the journey id.
 */
package app.convert

import java.text.ParseException
import se.tormevik.washington.data.model.JourneyDetailData
import se.tormevik.washington.data.model.StopDetails
import se.tormevik.washington.data.model.TimeConverter

internal class TripDetailConverter : Converter<JourneyDetailData, StopDetails> {
    override fun convert(dataModel: JourneyDetailData): StopDetails {

        return StopDetails(mapStops(dataModel), dataModel.journeyId)
    }

    /**
     * Missing station names become empty strings and missing times stay null. A ParseException
     * from TimeConverter ends the whole conversion as IllegalArgumentException with the message
     * "Invalid date format".
     */
    private fun mapStops(journeyDetail: JourneyDetailData): List<StopDetails.StopCall> {
        try {
            return journeyDetail.stops.map {
                StopDetails.StopCall(
                    stationName = it.name ?: "",
                    arrivalTime = it.arrival?.let { a -> TimeConverter.toStopTime(a)},
                    departureTime = it.departure?.let { d -> TimeConverter.toStopTime(d)}
                )
            }
        } catch (pe: ParseException) {
            throw IllegalArgumentException("Invalid date format")
        }
    }
}
