package se.tormevik.washington.data.model

import java.io.Serializable

/** A participant (traveller trip) a BoB product request asks products for. */
data class ParticipantData(
    val pid: Int = 0,
    val tripId: String? = null,
    val travellerCategory: String? = null
) : Serializable
