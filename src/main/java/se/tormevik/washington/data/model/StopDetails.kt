package se.tormevik.washington.data.model

import java.util.Date

/**
 * The stop calls of one journey, in order.
 */
data class StopDetails(
    val stopCalls: List<StopCall>,
    val journeyId: String?
) {
    data class StopCall(
        val stationName: String,
        val arrivalTime: StopTime?,
        val departureTime: StopTime?
    ) {
        val name: String get() = stationName
        val arrival: StopTime? get() = arrivalTime
        val departure: StopTime? get() = departureTime
    }

    /**
     * An arrival or departure: the timetable time and the expected time; delayed when the delay is
     * positive.
     */
    data class StopTime(
        val time: Date?,
        val expectedTime: Date?,
        val delayMinutes: Int?,
        val isCancelled: Boolean,
        val isOmitted: Boolean
    ) {
        val isDelayed: Boolean get() = (delayMinutes ?: 0) > 0
    }
}
