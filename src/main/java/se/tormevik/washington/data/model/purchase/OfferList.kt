package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseModel

/** The places that have ticket offers (v4/TicketOffer): each with its name, code, zone and position. */
data class OfferList(
    val id: String? = null,
    val offers: List<Entry?>? = null
) : BaseModel(), Serializable {

    data class Entry(
        val name: String? = null,
        val code: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val zoneId: String? = null
    ) : Serializable
}
