package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * A ticket's validity as a length of time ("duration2" in the ticket details).
 */
data class TicketDuration(
    val timeSpan: TimeSpan? = null,
    val unit: String? = null,
    val value: Int? = null
) : Serializable {
    data class TimeSpan(val seconds: Long = 0) : Serializable
}

/** A point of a ticket's travel circle. */
data class GeoPoint(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Serializable

/** A fare zone a ticket or add-on is valid in, with its localized names. */
data class TravelZone(
    val id: String = "",
    val name: Map<String, String> = emptyMap()
) : Serializable

/** A from-to interval of date strings, as the ticket details hold them. */
data class ValidityInterval(
    val from: String? = null,
    val to: String? = null
) : Serializable {
    fun endDate(): String? = to
}
