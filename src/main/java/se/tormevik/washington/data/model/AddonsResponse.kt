package se.tormevik.washington.data.model

/** The add-ons that can be bought to a ticket (v1/Ticket/{id}/Addons). */
data class AddonsResponse(
    val addons: List<Addon>? = null
) : BaseModel()
