package se.tormevik.washington.data.model

/** A departure: its timetable time (date string) and delay in minutes. */
data class Departure(
    val dateTime: String = "",
    val delay: Int? = null
)
