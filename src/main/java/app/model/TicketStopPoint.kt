/*
 * Named stop with latitude and longitude; Serializable, so Java serialization applies.
 */
package app.model

import java.io.Serializable

data class TicketStopPoint(
    val name: String,
    val latitude: Double,
    val longitude: Double
) : Serializable
