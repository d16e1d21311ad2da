package se.tormevik.washington.data.model

/**
 * The stop calls of one journey (GET journey details).
 */
data class JourneyDetailData(
    val journeyId: String? = null,
    val stops: List<Stop> = emptyList()
) : BaseModel() {

    data class Stop(
        val name: String? = null,
        val arrival: StopEvent? = null,
        val departure: StopEvent? = null
    )

    /**
     * One arrival or departure: the timetable time, the expected time (both date strings) and
     * the state flags.
     */
    data class StopEvent(
        val time: String? = null,
        val expectedTime: String? = null,
        val delayMinutes: Int? = null,
        val isCancelled: Boolean = false,
        val isOmitted: Boolean = false
    )
}
