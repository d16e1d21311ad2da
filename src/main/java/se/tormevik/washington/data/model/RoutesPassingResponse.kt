package se.tormevik.washington.data.model

/** The departures from a stop area in the coming minutes (v2/StopAreas/{id}/RoutesPassing). */
data class RoutesPassingResponse(
    val stopArea: StopArea? = null,
    val departures: List<PassingDeparture>? = null
) : BaseModel() {

    /** One departure: its route link, line, direction and timetable time with delay (minutes). */
    data class PassingDeparture(
        val routeLinkId: String? = null,
        val lineId: String? = null,
        val lineNumber: String? = null,
        val group: String? = null,
        val color: String? = null,
        val iconColor: String? = null,
        val towards: String? = null,
        val dateTime: String? = null,
        val delay: Int? = null
    )
}
