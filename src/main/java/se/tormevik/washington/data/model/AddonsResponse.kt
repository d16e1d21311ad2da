package se.tormevik.washington.data.model

import java.math.BigDecimal

/** The add-ons that can be bought to a ticket (v1/Ticket/{id}/Addons). */
data class AddonsResponse(
    val addons: List<Entry>? = null
) : BaseModel() {

    /** One add-on on offer: its id, name, kind and price. */
    data class Entry(
        val id: String? = null,
        val name: String? = null,
        val kind: String? = null,
        val price: BigDecimal? = null
    )
}
