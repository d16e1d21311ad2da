/*
 * Occupancy request keyed by departure time, line, run, start and end stop, and operating day, all
 * passed as strings.
 */
package se.tormevik.washington.data.model

data class OccupancyRequest(
    val departureTime: String,
    val lineNo: String,
    val runNo: String,
    val fromStop: String,
    val toStop: String,
    val operatingDayDate: String
)
