package se.tormevik.washington.data.model

/** Asks for the purchase data of a journey found by a search, named by its search tag. */
data class BoBPurchaseDataRequest(
    val searchTag: String?,
    val participantData: List<ParticipantData>? = null
)
